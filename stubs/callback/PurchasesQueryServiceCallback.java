/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package callback;

import com.xiaomi.billingclient.api.PurchasesResponseListener;

import manager.BillingManager;

/** The same answer, through the pay app's service (not bound here). */
public class PurchasesQueryServiceCallback extends PurchasesQueryCallback {
    public PurchasesQueryServiceCallback(BillingManager manager, PurchasesResponseListener listener) {
        super(manager, listener);
    }
}
