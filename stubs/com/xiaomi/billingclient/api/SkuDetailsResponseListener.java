/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package com.xiaomi.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
