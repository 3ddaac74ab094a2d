package com.velrania.pay.base.enums;

/** Membership length a product gives, in days. */
public enum IAPDurationType {
    /**
     * PERMANENT is 36500 days, about a hundred years, and is added to the order time like the
     * others.
     */
    PERMANENT(36500), ANNUAL(365), MONTHLY(30);

    public final int days;

    IAPDurationType(int days) {
        this.days = days;
    }
}
