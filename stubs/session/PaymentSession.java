/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package session;

/** State of the floating payment window; there is no floating window here, so nothing to redraw. */
public class PaymentSession {
    public static final class Holder {
        public static final PaymentSession INSTANCE = new PaymentSession();
    }

    public boolean webPageShowing;

    public void refresh() {
    }
}
