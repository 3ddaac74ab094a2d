/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package util;

/** Names of the cashier steps ProxyBillingActivity reports. */
public final class StepNames {
    private StepNames() {
    }

    public static String nameOf(int step) {
        return "cashier_step_" + step;
    }
}
