/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package callback;

import com.xiaomi.billingclient.api.Purchase;
import com.xiaomi.billingclient.api.PurchasesResponseListener;

import java.util.List;

import manager.BillingManager;

/** Hands the store's purchases to the app's listener. */
public class PurchasesQueryCallback {
    private final BillingManager manager;
    private final PurchasesResponseListener listener;

    public PurchasesQueryCallback(BillingManager manager, PurchasesResponseListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void onResult(int code, String message, List<Purchase> purchases) {
        listener.onQueryPurchasesResponse(manager.buildResult(code, message), purchases);
    }
}
