/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package support;

import android.util.Log;

import com.xiaomi.billingclient.ui.ClientPaymentWebActivity;

import util.BillingUtils;

/** Ends the payment page: with the purchase it reported (JSON), or cancelled without one. */
public class PayResultRunnable implements Runnable {
    private final ClientPaymentWebActivity activity;
    private final String type;
    private final String purchaseJson;

    public PayResultRunnable(ClientPaymentWebActivity activity, String type, String purchaseJson) {
        this.activity = activity;
        this.type = type;
        this.purchaseJson = purchaseJson;
    }

    @Override
    public void run() {
        Log.d(activity.TAG, "pay result type = " + type);
        activity.normalExit = true;
        if (BillingUtils.isEmpty(purchaseJson)) {
            BillingUtils.sendResult(activity, 1);
        } else {
            BillingUtils.sendResult(activity, 0, purchaseJson);
        }
        activity.finish();
    }
}
