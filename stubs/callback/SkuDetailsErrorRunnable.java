/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package callback;

import com.xiaomi.billingclient.api.BillingResult;
import com.xiaomi.billingclient.api.SkuDetails;
import com.xiaomi.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import manager.BillingManager;

/** Answers a product query with an error on the main thread. */
public class SkuDetailsErrorRunnable implements Runnable {
    private final SkuDetailsResponseListener listener;
    private final BillingResult result;
    private final List<SkuDetails> skuDetailsList;

    public SkuDetailsErrorRunnable(BillingManager manager, SkuDetailsResponseListener listener, BillingResult result,
            List<SkuDetails> skuDetailsList) {
        this.listener = listener;
        this.result = result;
        this.skuDetailsList = skuDetailsList;
    }

    @Override
    public void run() {
        listener.onSkuDetailsResponse(result, skuDetailsList);
    }
}
