/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package com.xiaomi.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
