/* Stand-in for the Xiaomi billing SDK (not served by any registry); see BillingManager. */
package manager;

import callback.AcknowledgeServiceCallback;
import callback.ConsumeServiceCallback;
import callback.PaymentFlowCallback;
import callback.PurchasesQueryServiceCallback;
import callback.SkuDetailsServiceCallback;

import java.util.List;

/** The Xiaomi pay app's billing service, as BillingClient calls it when not in direct mode. */
public interface BillingService {
    void acknowledgePurchase(String purchaseToken, AcknowledgeServiceCallback callback);

    void consumePurchase(String purchaseToken, ConsumeServiceCallback callback);

    void setWebHookUrl(String url);

    void launchPayment(String sku, String obfuscatedAccountId, String obfuscatedProfileId, PaymentFlowCallback callback);

    void queryPurchases(String skuType, PurchasesQueryServiceCallback callback);

    void querySkuDetails(String skuType, List<String> skus, SkuDetailsServiceCallback callback);
}
