/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package callback;

import com.xiaomi.billingclient.api.AcknowledgePurchaseResponseListener;

import manager.BillingManager;

/** Hands the store's answer to an acknowledge request to the app's listener. */
public class AcknowledgeCallback {
    private final BillingManager manager;
    private final AcknowledgePurchaseResponseListener listener;

    public AcknowledgeCallback(BillingManager manager, AcknowledgePurchaseResponseListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void onResult(int code, String message) {
        listener.onAcknowledgePurchaseResponse(manager.buildResult(code, message));
    }
}
