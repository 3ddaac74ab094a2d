/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package config;

public final class PaymentConfig {
    /** The payment server (not rebuilt; no run or test loads it). */
    public static String baseUrl = "https://iap.miglobalpay.com";

    private PaymentConfig() {
    }
}
