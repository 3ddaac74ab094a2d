/* Stand-in for Google Play Billing (com.android.billingclient, not on Maven Central); see BillingClient. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
