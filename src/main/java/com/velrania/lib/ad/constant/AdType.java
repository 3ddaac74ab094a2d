package com.velrania.lib.ad.constant;

/** Ad platform names; the declaration order is the platforms' priority in AdAggregator. */
public class AdType {
    /**
     * Keep this order: ADMOB is tried before YANDEX, then HUAWEI.
     */
    public static final String ADMOB = "admob";
    public static final String YANDEX = "yandex";
    public static final String HUAWEI = "huawei";
}
