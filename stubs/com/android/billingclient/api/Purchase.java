/* Stand-in for Google Play Billing (com.android.billingclient, not on Maven Central); see BillingClient. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String orderId;
    private final String productId;
    final String productType;
    private final long purchaseTime;
    private final boolean autoRenewing;
    boolean acknowledged;

    Purchase(String orderId, String productId, String productType, long purchaseTime, boolean autoRenewing) {
        this.orderId = orderId;
        this.productId = productId;
        this.productType = productType;
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
    }

    /**
     * Always PURCHASED, while Play Billing also reports PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Built from the order id; Play Billing gives an opaque token.
     */
    public String getPurchaseToken() {
        return "token-" + orderId;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getOriginalJson() {
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId + "\",\"purchaseTime\":" + purchaseTime + "}";
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
