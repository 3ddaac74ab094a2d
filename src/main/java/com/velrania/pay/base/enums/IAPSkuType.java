package com.velrania.pay.base.enums;

/** Kind of product: one-time (INAPP) or subscription (SUBS). */
public enum IAPSkuType {
    /**
     * IAPProduct returns this through both getProductType and getIAPSkuType.
     */
    INAPP, SUBS
}
