/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package support;

import com.xiaomi.billingclient.ui.ClientPaymentWebActivity;

/** The payment page's pay info; the page it is handed to (the payment server) is not rebuilt. */
public class PaymentLoadListener {
    public final ClientPaymentWebActivity activity;
    public final String payInfo;

    public PaymentLoadListener(ClientPaymentWebActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }
}
