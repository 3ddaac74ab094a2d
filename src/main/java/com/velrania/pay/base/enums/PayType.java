/*
 * Each constant pairs a short code with the fully qualified class name of a billing helper. A
 * backend is therefore named by a string rather than referenced as a type.
 */
package com.velrania.pay.base.enums;

/** Payment backends; IAPCommonInitializer takes the first whose class loads. */
public enum PayType {
    /**
     * Declaration order sets the order of trial: GOOGLE comes before XIAOMI, and STRIPE is last.
     */
    GOOGLE("google", "com.velrania.pay.base.google.gbs.GoogleBillingHelper"),
    XIAOMI("xiaomi", "com.velrania.pay.base.mi.xm.XiaomiBillingHelper"),
    STRIPE("stripe", "com.velrania.pay.base.stripe.StripeBillingHelper");

    private final String code;
    private final String instanceClassName;

    PayType(String code, String instanceClassName) {
        this.code = code;
        this.instanceClassName = instanceClassName;
    }

    public String getCode() {
        return code;
    }

    public String getInstanceClassName() {
        return instanceClassName;
    }
}
