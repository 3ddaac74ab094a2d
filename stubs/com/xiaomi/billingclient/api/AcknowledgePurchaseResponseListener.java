/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package com.xiaomi.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
