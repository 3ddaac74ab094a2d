/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package callback;

import com.xiaomi.billingclient.api.ConsumeResponseListener;

import manager.BillingManager;

/** Hands the store's answer to a consume request to the app's listener. */
public class ConsumeCallback {
    private final BillingManager manager;
    private final ConsumeResponseListener listener;
    private final String purchaseToken;

    public ConsumeCallback(BillingManager manager, ConsumeResponseListener listener, String purchaseToken) {
        this.manager = manager;
        this.listener = listener;
        this.purchaseToken = purchaseToken;
    }

    public void onResult(int code, String message) {
        listener.onConsumeResponse(manager.buildResult(code, message), purchaseToken);
    }
}
