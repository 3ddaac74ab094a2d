/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package callback;

import android.app.Activity;

import manager.BillingManager;

/** The same answer, through the pay app's service (not bound here). */
public class PaymentFlowCallback extends BillingFlowCallback {
    public PaymentFlowCallback(BillingManager manager, Activity activity) {
        super(manager, activity);
    }
}
