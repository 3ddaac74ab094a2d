/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package callback;

import com.xiaomi.billingclient.api.SkuDetailsResponseListener;

import manager.BillingManager;

/** The same answer, through the pay app's service (not bound here). */
public class SkuDetailsServiceCallback extends SkuDetailsCallback {
    public SkuDetailsServiceCallback(BillingManager manager, SkuDetailsResponseListener listener) {
        super(manager, listener);
    }
}
