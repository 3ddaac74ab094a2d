/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package callback;

import com.xiaomi.billingclient.api.SkuDetails;
import com.xiaomi.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import manager.BillingManager;

/** Hands the store's product list to the app's listener. */
public class SkuDetailsCallback {
    private final BillingManager manager;
    private final SkuDetailsResponseListener listener;

    public SkuDetailsCallback(BillingManager manager, SkuDetailsResponseListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void onResult(int code, String message, List<SkuDetails> skuDetailsList) {
        listener.onSkuDetailsResponse(manager.buildResult(code, message), skuDetailsList);
    }
}
