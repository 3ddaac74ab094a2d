package com.velrania.pay.base.iap;

/**
 * HH is the 24-hour clock, 0 to 23. Order and expiry strings must match this pattern.
 */
public class IAPConstants {
    /** Format of order dates and expiry strings. */
    public static final String IAPDateFormat = "yyyy-MM-dd HH:mm:ss";
}
