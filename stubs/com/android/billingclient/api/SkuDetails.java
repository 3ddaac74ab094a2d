/* Stand-in for Google Play Billing (com.android.billingclient, not on Maven Central); see BillingClient. */
package com.android.billingclient.api;

public final class SkuDetails {
    final ProductDetails details;

    SkuDetails(ProductDetails details) {
        this.details = details;
    }

    public String getSku() {
        return details.getProductId();
    }
}
