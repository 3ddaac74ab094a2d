/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not on Maven Central): only
 * the members the app calls. The "store" connects once and stays connected, lists the products it
 * sells with prices, and ends every purchase unpaid (USER_CANCELED). Only a test's own call to
 * setPaidForTest(true) makes purchases go through; nothing in the app calls it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
    }

    /** The store's price list: product id -> {price in micros, renewal period or null (no renewal)}. */
    static final Map<String, Object[]> STORE = new LinkedHashMap<>();
    static {
        STORE.put("inapp_permanent", new Object[]{29_990_000L, null});
        STORE.put("subs_one_year_auto_renew", new Object[]{12_990_000L, "P1Y"});
        STORE.put("subs_one_year", new Object[]{14_990_000L, null});
        STORE.put("subs_one_month", new Object[]{2_990_000L, "P1M"});
    }

    private static boolean paidForTest;
    /** Purchases the store account holds (only made while paidForTest). */
    private static final List<Purchase> OWNED = new ArrayList<>();

    /** Test hook: true lets purchases succeed; false (the default) cancels them. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
        if (!paid) {
            OWNED.clear();
        }
    }

    private final PurchasesUpdatedListener listener;
    private int state = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * The library's build() throws when no purchases listener or no pending-purchases support
         * was set; this one builds regardless and ignores the context and the params.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return state;
    }

    /**
     * Connects at once and reports OK before returning, whereas the library connects
     * asynchronously and may later call onBillingServiceDisconnected, which this stub never does.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        state = ConnectionState.CONNECTED;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            Object[] offer = STORE.get(product.productId);
            if (offer != null) {
                found.add(new ProductDetails(product.productId, product.productType, (Long) offer[0], (String) offer[1]));
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), new QueryProductDetailsResult(found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Returns USER_CANCELED without showing any purchase screen or calling the listener; the
        // library returns OK once the flow opens and reports a cancellation through
        // onPurchasesUpdated.
        if (!paidForTest) {
            return new BillingResult(BillingResponseCode.USER_CANCELED, "cancelled");
        }
        List<Purchase> bought = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            ProductDetails details = p.productDetails;
            Purchase purchase = new Purchase("GPA." + System.nanoTime(), details.getProductId(), details.getProductType(),
                    System.currentTimeMillis(), details.renewalPeriod() != null);
            OWNED.add(purchase);
            bought.add(purchase);
        }
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), bought);
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Answers OK even for a token it does not hold.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : OWNED) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        OWNED.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : OWNED) {
            if (purchase.productType.equals(params.productType)) {
                list.add(purchase);
            }
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }
}
