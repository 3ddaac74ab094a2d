package com.xiaomi.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import callback.AcknowledgeCallback;
import callback.AcknowledgeServiceCallback;
import callback.BillingFlowCallback;
import callback.ConsumeCallback;
import callback.ConsumeServiceCallback;
import callback.PaymentFlowCallback;
import callback.PurchasesQueryCallback;
import callback.PurchasesQueryServiceCallback;
import callback.ServiceCallDispatcher;
import callback.SkuDetailsCallback;
import callback.SkuDetailsErrorRunnable;
import callback.SkuDetailsServiceCallback;

import com.xiaomi.billingclient.ui.ProxyBillingActivity;

import manager.BillingManager;

import util.BillingUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

/**
 * Billing client for in-app items and subscriptions.
 * <p>
 * The BillingClient provides all of the functionality for communicating with
 * the in-app services.
 */
public class BillingClient {
    /**
     * The SkuType of in-app items.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        /**
         * These strings go unchanged to the billing service as the query type and, in
         * launchBillingFlow, into the proxy intent as the sku type.
         */
        String INAPP = "inapp";
        String SUBS = "subs";
        String ALL = "all";
    }

    /**
     * In-app billing response codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        /**
         * Results built inside this client use these codes by number: 0 for success, 6 when a
         * launch is throttled, -2 when subscriptions are unsupported.
         */
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int PAYMENT_UNKNOWN = 9;
        int PAYMENT_SHOW_DIALOG = 10;
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_TIMEOUT = -3;
        int NET_NOT_WORK = -4;
    }

    /** @deprecated **/
    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationType {
        int PORTRAIT = 1;
        int LANDSCAPE = 0;
    }

    /**
     * Creates a Builder to make BillingClient instance.
     * @param context Current context, used to initial billing framework resource.
     * @deprecated use the newBuilder(Activity) instead
     */
    @Deprecated
    public static Builder newBuilder(Context context) {
        // init runs on every call, so each new builder re-initialises the shared manager with this
        // context before any client is built.
        BillingManager.SingletonHolder.INSTANCE.init(context);
        return new Builder();
    }

    /**
     * Creates a Builder to make BillingClient instance.
     * @param activity Current activity, used to initial billing framework resource and item purchase flow.
     */
    public static Builder newBuilder(Activity activity) {
        // Same shared manager as the Context overload; the activity is what init receives here.
        BillingManager.SingletonHolder.INSTANCE.init(activity);
        return new Builder();
    }

    private BillingClient(Builder builder) {
        // Every client shares one manager, so the manager's listener is the one passed by the most
        // recently built client.
        BillingManager.SingletonHolder.INSTANCE.setPurchaseListener(builder.purchasesUpdatedListener);
    }

    /**
     * Acknowledge purchase which is non-consumable item.
     * @param purchaseToken Purchase token of the item to acknowledge.
     * @param listener Listener to acknowledge purchase result
     */
    public void acknowledgePurchase(final String purchaseToken,
            final AcknowledgePurchaseResponseListener listener) {
        BillingManager manager = BillingManager.SingletonHolder.INSTANCE;
        // When not connected, the listener is called synchronously on the caller's thread before
        // this method returns.
        if (!manager.isConnected()) {
            listener.onAcknowledgePurchaseResponse(manager.notConnectedResult());
            return;
        }
        Log.d(manager.tag, "acknowledgePurchase = ");
        // Direct mode goes through the dispatcher and skips the bound service and its event
        // recording.
        if (manager.directMode) {
            ServiceCallDispatcher.acknowledgePurchase(manager.context, purchaseToken,
                    new AcknowledgeCallback(manager, listener));
            return;
        }
        try {
            manager.recordEvent(10);
            manager.service.acknowledgePurchase(purchaseToken, new AcknowledgeServiceCallback(manager, listener));
        } catch (Exception e) {
            Log.d(manager.tag, "acknowledgePurchase exception :" + e.getMessage());
        }
    }

    /**
     * Consume in-app item.
     * @param purchaseToken Purchase token of the item to consume.
     * @param listener Listener to receive consume result.
     */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        BillingManager manager = BillingManager.SingletonHolder.INSTANCE;
        if (!manager.isConnected()) {
            // The token argument here is empty, not the requested token, so a not-connected result
            // cannot be matched by token.
            listener.onConsumeResponse(manager.notConnectedResult(), "");
            return;
        }
        Log.d(manager.tag, "consumePurchase = ");
        if (manager.directMode) {
            ServiceCallDispatcher.consumePurchase(manager.context, purchaseToken,
                    new ConsumeCallback(manager, listener, purchaseToken));
            return;
        }
        try {
            manager.recordEvent(11);
            manager.service.consumePurchase(purchaseToken,
                    new ConsumeServiceCallback(manager, listener, purchaseToken));
        } catch (Exception e) {
            Log.d(manager.tag, "consumePurchase exception :" + e.getMessage());
        }
    }

    /**
     * Dismiss the floating window.
     */
    @Deprecated
    public void dismissFloatView() {
        BillingManager.SingletonHolder.INSTANCE
                .hideFloatView();
    }

    /**
     * Enable the floating window on the screen.
     * @param activity Current activity, activity will be used to initial billing framework resource and item purchase flow.
     */
    @Deprecated
    public void enableFloatView(Activity activity) {
        BillingManager.SingletonHolder.INSTANCE
                .showFloatView(activity);
    }

    /**
     * Destroy the connection with billing service.
     */
    public void endConnection() {
        BillingManager manager = BillingManager.SingletonHolder.INSTANCE;
        // Cleared even when nothing is connected, so later calls no longer take the direct branch
        // unless something sets it again.
        manager.directMode = false;
        // Unbinding needs both the context and the connection object; without them, or when not
        // connected, the service and state are left as they are.
        if (!BillingUtils.anyNull(new Object[]{manager.context, manager.serviceConnection})
                && manager.isConnected()) {
            Log.d(manager.tag, "endConnection");
            manager.context.unbindService(manager.serviceConnection);
            // Reset only after unbinding, so the service reference is dropped once the binding is
            // gone.
            manager.service = null;
            manager.connectionState = 0;
        }
    }

    /**
     * @return Current status of the billing service connection.
     */
    public boolean isReady() {
        return BillingManager.SingletonHolder.INSTANCE
                .isConnected();
    }

    /**
     * Purchase an item asynchronously.
     * <p>
     * Purchase process is launched and your result is returned via
     * *PurchasesUpdatedListener*.
     *
     * @param activity Current activity, activity will be used to start purchase process activity.
     * @param params Bundle of parameters specifying the details of the purchase.
     * @return BillingResult returns the result of launch billing flow
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingManager manager = BillingManager.SingletonHolder.INSTANCE;
        if (!manager.isConnected()) {
            return manager.notConnectedResult();
        }
        Log.d(manager.tag, "launchBillingFlow");
        // getSkuDetails() must not be null; every path below reads its sku or type, and build()
        // does not check it.
        SkuDetails skuDetails = params.getSkuDetails();
        long currentTimeMillis = System.currentTimeMillis();
        long interval = currentTimeMillis - manager.lastLaunchTime;
        Log.d(manager.tag, "launchBillingFlow.interval = " + interval);
        // Requests arriving within 1.5 seconds of the previous launch are ignored
        if (interval < 1500L) {
            // Code 6 is ERROR; a rejected call leaves lastLaunchTime unchanged, so retries do not
            // extend the window.
            return manager.buildResult(6, "launch billing too fast, ignore this request");
        }
        // Moves only for accepted requests, and before the mode checks, so a launch later rejected
        // for subscriptions still starts a new window. Example: launches at 0, 1000 and 1600 ms;
        // the second is ignored, the third passes because 1600 - 0 >= 1500.
        manager.lastLaunchTime = currentTimeMillis;
        if (manager.directMode) {
            ServiceCallDispatcher.launchBillingFlow(activity, skuDetails.getSku(), params.getObfuscatedAccountId(),
                    params.getObfuscatedProfileId(), params.getWebHookUrl(),
                    new BillingFlowCallback(manager, activity));
            // Success here means the request was handed to the dispatcher; the purchase outcome is
            // not known yet.
            return manager.buildResult(0, "launch billing success");
        }
        // The subscription check applies only outside direct mode; -2 is FEATURE_NOT_SUPPORTED.
        if (manager.isSubsUnsupported(params.getSkuDetails().getType())) {
            return manager.buildResult(-2, "Current client or device`s region doesn't support subscriptions.");
        }
        // Plugins older than version 113 are driven through the service, newer ones through ProxyBillingActivity
        if (manager.pluginVersionCode < 113) {
            Log.d(manager.tag, "launchPaymentFlow = ");
            try {
                manager.recordEvent(7);
                // The webhook is set on the service before the launch call, so the launch runs
                // with it in place.
                manager.service.setWebHookUrl(params.getWebHookUrl());
                manager.service.launchPayment(params.getSkuDetails().getSku(), params.getObfuscatedAccountId(),
                        params.getObfuscatedProfileId(), new PaymentFlowCallback(manager, activity));
            } catch (Exception e) {
                // An exception is only recorded as an event; the method still reaches the success
                // return below.
                manager.recordEvent(17);
            }
        } else {
            Log.d(manager.tag, "startLaunchPayment = ");
            manager.recordEvent(8);
            // Both preparation calls run before the proxy activity is started.
            manager.preparePayment();
            manager.beforeProxyLaunch();
            Intent intent = new Intent(activity, ProxyBillingActivity.class);
            // These extras and the bundle keys below are read by name on the receiving side, so
            // renaming a key breaks the hand-off.
            intent.putExtra("packageName", activity.getPackageName());
            intent.putExtra("skuType", params.getSkuDetails().getType());
            Bundle bundle = new Bundle();
            bundle.putString("devVersionName", manager.devVersionName);
            bundle.putInt("devVersionCode", manager.devVersionCode);
            bundle.putString("sku", params.getSkuDetails().getSku());
            // Replacement extras are present only when updating a subscription; a plain purchase
            // sends neither key.
            if (params.getSubscriptionUpdateParams() != null) {
                bundle.putString("oldPurchaseToken", params.getSubscriptionUpdateParams().getOldPurchaseToken());
                bundle.putInt("subscriptionReplaceMode",
                        params.getSubscriptionUpdateParams().getSubscriptionReplacementMode());
            }
            // Unset builder fields travel as false and null strings.
            bundle.putBoolean("isOfferPersonalized", params.isOfferPersonalized());
            bundle.putString("offerToken", params.getOfferToken());
            bundle.putString("obfuscatedAccountId", params.getObfuscatedAccountId());
            bundle.putString("obfuscatedProfileId", params.getObfuscatedProfileId());
            bundle.putString("webhook", params.getWebHookUrl());
            intent.putExtras(bundle);
            // startActivity, not startActivityForResult, so the caller's onActivityResult gets
            // nothing; the outcome comes through the purchase listener.
            activity.startActivity(intent);
        }
        // Reached by both non-direct paths, including after a caught exception, so code 0 here
        // only means the launch was attempted.
        return manager.buildResult(0, "launch billing success");
    }

    /**
     * Launches subscription detail page.
     *
     * @param activity Current activity, activity will be used to start activity for result.
     * @param requestCode Number identifying the startActivityForResult() request.
     * This data is returned in onActivityResult().
     * @param purchaseToken Purchase token of the subscription.
     * @param reserve_data Reserved data, which is returned to your activity.
     */
    public void linkedSubsDetail(Activity activity, int requestCode, String purchaseToken, String reserve_data) {
        BillingManager manager = BillingManager.SingletonHolder.INSTANCE;
        // An empty token returns after a log line; no activity starts and requestCode gets no
        // result.
        if (BillingUtils.isEmpty(purchaseToken)) {
            Log.d(manager.tag, "purchaseToken is empty");
            return;
        }
        // Refreshed first; the failure log below reports this value.
        manager.refreshPluginVersion();
        Intent intent = BillingUtils.buildIntent("com.xiaomi.global.payment.MI_SUBSCRIPTION_DETAIL",
                "com.xiaomi.global.payment.MI_SUBSCRIPTION_DETAIL_DISCOVER");
        // When nothing installed handles the intent, the call returns quietly and onActivityResult
        // is not triggered for requestCode.
        if (!BillingUtils.canResolve(activity, intent)) {
            Log.d(manager.tag,
                    "Current client doesn't support subscriptions.PluginVersionCode = " + manager.pluginVersionCode);
            return;
        }
        intent.putExtra("flag", "billingClient");
        Bundle bundle = new Bundle();
        bundle.putString("packageName", activity.getPackageName());
        bundle.putString("purchaseToken", purchaseToken);
        bundle.putString("reserve_data", reserve_data);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches subscription management page.
     *
     * @param activity Current activity, activity will be used to start activity for result.
     * @param requestCode Number identifying the startActivityForResult() request.
     * @param reserve_data Reserved data, which is returned to your activity.
     */
    public void linkedSubsList(Activity activity, int requestCode, String reserve_data) {
        BillingManager manager = BillingManager.SingletonHolder.INSTANCE;
        // Unlike the detail page, no token is needed, so there is no empty check.
        manager.refreshPluginVersion();
        Intent intent = BillingUtils.buildIntent("com.xiaomi.global.payment.MI_SUBSCRIPTION_LIST",
                "com.xiaomi.global.payment.MI_SUBSCRIPTION_LIST_DISCOVER");
        if (!BillingUtils.canResolve(activity, intent)) {
            Log.d(manager.tag,
                    "Current client doesn't support subscriptions.PluginVersionCode = " + manager.pluginVersionCode);
            return;
        }
        intent.putExtra("flag", "billingClient");
        Bundle bundle = new Bundle();
        bundle.putString("packageName", activity.getPackageName());
        bundle.putString("reserve_data", reserve_data);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Load the purchases asynchronously.
     * <p>
     * Returns the purchases via *PurchasesResponseListener*.
     *
     * @param skuType SkuType of in-app item.
     * @param listener Listener to receive purchases result.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        BillingManager manager = BillingManager.SingletonHolder.INSTANCE;
        // The lock keeps the connected check and the dispatch together; the not-connected callback
        // also runs while it is held, so the listener should not block.
        synchronized (manager) {
            if (manager.isConnected()) {
                Log.d(manager.tag, "queryPurchasesAsync = ");
                if (manager.directMode) {
                    ServiceCallDispatcher.queryPurchases(manager.context, skuType,
                            new PurchasesQueryCallback(manager, listener));
                } else {
                    try {
                        manager.recordEvent(9);
                        manager.service.queryPurchases(skuType, new PurchasesQueryServiceCallback(manager, listener));
                    } catch (Exception e) {
                        Log.d(manager.tag, "queryPurchasesAsync exception :" + e.getMessage());
                    }
                }
                return;
            }
            // Collections.emptyList() is immutable; listeners must not add to it.
            listener.onQueryPurchasesResponse(manager.notConnectedResult(), Collections.emptyList());
        }
    }

    /**
     * Async load the product list.
     * <p>
     * You can receive the results through *SkuDetailsResponseListener*.
     *
     * @param params SkuDetailsParams in-app sku details.
     * @param listener Listener to receive in-app sku details result.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        BillingManager manager = BillingManager.SingletonHolder.INSTANCE;
        synchronized (manager) {
            if (manager.isConnected()) {
                Log.d(manager.tag, "querySkuDetailsAsync");
                // Direct mode skips the subscription-support check and the event recording below.
                if (manager.directMode) {
                    ServiceCallDispatcher.querySkuDetails(manager.context, params.getSkuType(), params.getSkuList(),
                            new SkuDetailsCallback(manager, listener));
                    return;
                }
                try {
                    // Recorded before the support check, so unsupported requests are counted too.
                    manager.recordEvent(6);
                    String skuType = params.getSkuType();
                    if (!manager.isSubsUnsupported(skuType)) {
                        manager.service.querySkuDetails(skuType, params.getSkuList(),
                                new SkuDetailsServiceCallback(manager, listener));
                        return;
                    }
                    Log.d(manager.tag, "no support subscription billing");
                    BillingResult result = manager.buildResult(-2,
                            "Current client or device`s region doesn't support subscriptions.");
                    List<SkuDetails> emptyList = Collections.emptyList();
                    // Posted through mainHandler, so this error reaches the listener after this
                    // method returns, unlike the not-connected result below, which is delivered
                    // inline.
                    manager.mainHandler.post(new SkuDetailsErrorRunnable(manager, listener, result, emptyList));
                } catch (Exception e) {
                    Log.d(manager.tag, "querySkuDetailsAsync exception :" + e.getMessage());
                }
            } else {
                // Delivered synchronously while the manager lock is held.
                listener.onSkuDetailsResponse(manager.notConnectedResult(), Collections.emptyList());
            }
        }
    }

    /**
     * Set the display orientation of the process activity created by sdk.
     * @param orientation constant value like {@link android.content.pm.ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE}
     *                    or {@link android.content.pm.ActivityInfo#SCREEN_ORIENTATION_PORTRAIT}
     * @deprecated has no effect
     */
    @Deprecated
    public void setScreenOrientation(int orientation) {
    }

    /**
     * Init the connection with billing service.
     * <p>
     * When start app, you should init the connection, then other request can be request successful.
     * You should override the listener to handle the onBillingSetupFinished().
     * Once your operation succeeded, you can do other operations like queryPurchases() and querySkuDetailsAsync() to handle corresponding transactions.
     * @param listener Listener to receive init result, then you can do other request.
     */
    public void startConnection(BillingClientStateListener listener) {
        BillingManager.SingletonHolder.INSTANCE
                .connect(listener);
    }

    /**
     * @return whether subscriptions are supported.
     */
    public boolean supportSubscription() {
        return BillingManager.SingletonHolder.INSTANCE
                .isSubscriptionSupported();
    }

    /**
     * Builder to create a BillingClient.
     */
    public static final class Builder {
        private PurchasesUpdatedListener purchasesUpdatedListener;

        private Builder() {
        }

        /**
         * Set purchase update listener.
         * @param listener Listener to receive purchase result.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            // Not required; build() hands whatever is set, null included, to the manager.
            purchasesUpdatedListener = listener;
            return this;
        }

        /**
         * @return BillingClient
         */
        public BillingClient build() {
            return new BillingClient(this);
        }
    }
}
