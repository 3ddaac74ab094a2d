package com.velrania.pay.base.enums;

/** Store an order was paid through. */
public enum IAPChannelType {
    /**
     * Gson stores this by constant name in purchase_orders.json, so renaming a constant breaks
     * saved orders.
     */
    GOOGLE_PAY, XIAOMI_PAY
}
