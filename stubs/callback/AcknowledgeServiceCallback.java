/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package callback;

import com.xiaomi.billingclient.api.AcknowledgePurchaseResponseListener;

import manager.BillingManager;

/** The same answer, through the pay app's service (not bound here). */
public class AcknowledgeServiceCallback extends AcknowledgeCallback {
    public AcknowledgeServiceCallback(BillingManager manager, AcknowledgePurchaseResponseListener listener) {
        super(manager, listener);
    }
}
