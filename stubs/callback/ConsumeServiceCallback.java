/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package callback;

import com.xiaomi.billingclient.api.ConsumeResponseListener;

import manager.BillingManager;

/** The same answer, through the pay app's service (not bound here). */
public class ConsumeServiceCallback extends ConsumeCallback {
    public ConsumeServiceCallback(BillingManager manager, ConsumeResponseListener listener, String purchaseToken) {
        super(manager, listener, purchaseToken);
    }
}
