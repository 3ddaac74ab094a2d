/*
 * Stand-in for the Xiaomi billing SDK (not served by any registry; see manager.BillingManager):
 * the store the client calls in direct mode. It lists the products it sells with prices (US
 * dollars) and ends every purchase unpaid (USER_CANCELED), so nobody is VIP. Only a test's own
 * setPaidForTest(true) lets purchases go through (and keeps them for the purchase queries).
 */
package callback;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.billingclient.api.Purchase;
import com.xiaomi.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServiceCallDispatcher {
    /** The store's price list: product id -> {type, price in micros, renews by itself}. */
    private static final Map<String, Object[]> PRICES = new LinkedHashMap<>();
    static {
        PRICES.put("inapp_permanent", new Object[]{"inapp", 29_990_000L, false});
        PRICES.put("subs_one_year_auto_renew", new Object[]{"subs", 12_990_000L, true});
        PRICES.put("subs_one_year", new Object[]{"subs", 14_990_000L, false});
        PRICES.put("subs_one_month", new Object[]{"subs", 2_990_000L, true});
    }

    private static boolean paidForTest;
    /** Purchases the store account holds (only made while paidForTest), as JSON. */
    private static final List<JSONObject> OWNED = new ArrayList<>();

    private ServiceCallDispatcher() {
    }

    /** Test hook: true lets purchases succeed; false (the default) cancels them. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
        if (!paid) {
            OWNED.clear();
        }
    }

    public static void querySkuDetails(Context context, String skuType, List<String> skus, SkuDetailsCallback callback) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            Object[] offer = PRICES.get(sku);
            if (offer != null && (offer[0].equals(skuType) || "all".equals(skuType))) {
                found.add(new SkuDetails(sku, (String) offer[0], (Long) offer[1]));
            }
        }
        callback.onResult(0, "", found);
    }

    public static void launchBillingFlow(Activity activity, String sku, String obfuscatedAccountId,
            String obfuscatedProfileId, String webHookUrl, BillingFlowCallback callback) {
        Object[] offer = PRICES.get(sku);
        if (!paidForTest || offer == null) {
            callback.onResult(offer == null ? 4 : 1, offer == null ? "item unavailable" : "cancelled", null);
            return;
        }
        String orderId = "XM." + System.nanoTime();
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", orderId).put("purchaseToken", "token-" + orderId).put("productId", sku)
                    .put("type", offer[0]).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 1).put("autoRenewing", offer[2]).put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        OWNED.add(purchase);
        List<Purchase> bought = new ArrayList<>();
        bought.add(new Purchase(purchase.toString()));
        callback.onResult(0, "", bought);
    }

    public static void acknowledgePurchase(Context context, String purchaseToken, AcknowledgeCallback callback) {
        try {
            for (JSONObject purchase : OWNED) {
                if (purchase.optString("purchaseToken").equals(purchaseToken)) {
                    purchase.put("acknowledged", true);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onResult(0, "");
    }

    public static void consumePurchase(Context context, String purchaseToken, ConsumeCallback callback) {
        OWNED.removeIf(purchase -> purchase.optString("purchaseToken").equals(purchaseToken));
        callback.onResult(0, "");
    }

    public static void queryPurchases(Context context, String skuType, PurchasesQueryCallback callback) {
        List<Purchase> list = new ArrayList<>();
        for (JSONObject purchase : OWNED) {
            if (purchase.optString("type").equals(skuType) || "all".equals(skuType)) {
                list.add(new Purchase(purchase.toString()));
            }
        }
        callback.onResult(0, "", list);
    }
}
