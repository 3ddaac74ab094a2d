/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package callback;

import android.app.Activity;

import com.xiaomi.billingclient.api.Purchase;

import java.util.List;

import manager.BillingManager;

/** Hands the end of a payment to the app's PurchasesUpdatedListener. */
public class BillingFlowCallback {
    private final BillingManager manager;

    public BillingFlowCallback(BillingManager manager, Activity activity) {
        this.manager = manager;
    }

    public void onResult(int code, String message, List<Purchase> purchases) {
        if (manager.purchaseListener != null) {
            manager.purchaseListener.onPurchasesUpdated(manager.buildResult(code, message), purchases);
        }
    }
}
