/*
 * Wraps the Play Billing client as a single shared object that loads product details, launches
 * purchases, finalizes completed ones and reports orders through the app's own listener types.
 * init builds the client and starts the connection. A successful setup then queries details for
 * the configured product list, and a disconnect schedules a reconnect one second later.
 * ProductDetailsResponseHandler fills the productDetailsList and iapProductResults caches, and
 * purchase looks products up there by ID. Completed purchases arrive in mPurchasesUpdatedListener,
 * which acknowledges them and then consumes consumable in-app products. Each public call stores
 * its listener in a field, so a later call of the same kind replaces the earlier caller's
 * listener.
 */
package com.velrania.pay.base.google.gbs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.velrania.pay.base.enums.IAPSkuType;
import com.velrania.pay.base.enums.PayErrorType;
import com.velrania.pay.base.iap.IRequestListener;
import com.velrania.pay.base.listener.IAPCommonInterface;
import com.velrania.pay.base.listener.IAPProductPurchaseResponseListener;
import com.velrania.pay.base.listener.IAPProductResultResponseListener;
import com.velrania.pay.base.listener.IAPQueryPurchaseResponseListener;
import com.velrania.pay.base.order.IAPPurchaseOrder;
import com.velrania.pay.base.product.IAPProduct;
import com.velrania.pay.base.product.IAPProductResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class GoogleBillingHelper implements IAPCommonInterface {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed helper.
     */
    private static volatile GoogleBillingHelper instance;
    private Context context;
    /**
     * Product configuration passed to init. The setup query, the consume decision in
     * acknowledgePurchase and ProductDetailsResponseHandler all read it, and the handler writes
     * free-trial days back into these objects.
     */
    final ArrayList<IAPProduct> skuList = new ArrayList<>();
    /**
     * Set by ProductDetailsResponseHandler: false at the start of every details response, and true
     * only when an OK response returned at least one product.
     */
    Boolean productPreLoaded = false;
    /**
     * Converted product results, kept at one entry per product ID because the handler removes the
     * old entry before adding the new one.
     */
    final List<IAPProductResult> iapProductResults = new ArrayList<>();
    /**
     * Raw details that purchase searches by product ID. The handler replaces entries by ID in the
     * same way as iapProductResults.
     */
    final List<ProductDetails> productDetailsList = new ArrayList<>();
    private BillingClient mBillingClient;
    /**
     * Legacy details list, searched only when productDetailsList is empty.
     */
    private final List<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Runs on the looper chosen in the constructor; used only to delay the reconnect runnable.
     */
    private final Handler handler;
    private final Runnable retryConnectRunnable;
    /**
     * Listener fields are overwritten by each call that takes a listener, so callbacks always go
     * to the most recent caller.
     */
    IAPProductResultResponseListener iapProductResultResponseListener;
    IAPProductPurchaseResponseListener iapProductPurchaseResponseListener;
    IAPQueryPurchaseResponseListener iapQueryPurchaseResponseListener;

    private final PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // An OK code with a null purchase list does not match this branch and falls through to
            // the generic failure callback below.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                Log.d("LZzz!PAY", "[google支付]支付成功...");
                for (Purchase purchase : purchases) {
                    // Pending purchases are only logged: the caller gets no callback until a later
                    // update reports the purchase as PURCHASED.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        // Here you can confirm to the user that they've started the pending
                        // purchase, and to complete it, they should follow instructions that
                        // are given to them. You can also choose to remind the user in the
                        // future to complete the purchase if you detect that it is still
                        // pending.
                        Log.d("LZzz!PAY", "Purchase is pending: " + purchase.getOrderId());
                    } else if (purchase.getPurchaseState()  == Purchase.PurchaseState.PURCHASED) {
                        // Grant entitlement to the user.
                        acknowledgePurchase(purchase);
                        // The caller is told of success as soon as acknowledgement is requested,
                        // without waiting for it; acknowledgement and any consumption finish
                        // asynchronously afterwards.
                        IAPPurchaseOrder iapPurchaseOrder = GBSUtils.convertPurchase2IAPPurchaseOrder(purchase);
                        if (iapProductPurchaseResponseListener != null) {
                            iapProductPurchaseResponseListener.onProductPurchaseResponse(true, "", iapPurchaseOrder);
                        }
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                if(iapProductPurchaseResponseListener != null) {
                    // Cancellation here reports a fixed message, while a cancelled launch in the
                    // private purchase methods reports the PayErrorType code instead.
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "用户取消购买", null);
                }
            } else {
                if(iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "购买失败", null);
                }
            }
        }
    };
    private final BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingServiceDisconnected() {
            Log.d("LZzz!PAY", "[google支付]服务断开...");
            // Waits one second before reconnecting. The runnable reconnects only if the client is
            // still DISCONNECTED, so a burst of disconnect events leads to at most one reconnect
            // per check.
            handler.postDelayed(retryConnectRunnable, 1000L);
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // A non-OK setup result is only dropped: no listener is told and no retry is scheduled
            // from here.
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                Log.d("LZzz!PAY", "[google支付]初始化成功...");
                // Fetches product details right after each successful connection, including
                // reconnects, using the list and listener saved in init or by the latest
                // querySkuDetails.
                querySkuDetails(skuList, iapProductResultResponseListener);
            }
        }
    };

    /**
     * These three listeners are created once in the constructor and shared by all calls, so their
     * callbacks read whatever listener fields are current when a response arrives.
     */
    ProductDetailsResponseListener productDetailsResponseListener;
    ConsumeResponseListener consumeResponseListener;
    PurchasesResponseListener purchasesResponseListener;
    @Override
    public void purchase(Activity activity, IAPProductResult iapProductResult, IAPProductPurchaseResponseListener productPurchaseResponseListener) {
        this.iapProductPurchaseResponseListener = productPurchaseResponseListener;
        if (!mBillingClient.isReady()) {
            Log.d("LZzz!PAY", "[google支付]内购服务未连接！");
            // The early return sits inside the null check; with a null listener the method still
            // reaches its end without launching anything, because the branches below are else-ifs.
            if(iapProductPurchaseResponseListener != null) {
                iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "内购服务未连接!", null);
                return;
            }
        } else if (!productDetailsList.isEmpty()){
            // Uses the current product-details cache whenever it holds any entries; the SkuDetails
            // path is used only when this cache is empty.
            productDetailsList.stream()
                .filter(productDetails -> productDetails.getProductId().equals(iapProductResult.getProductId()))
                .findFirst()
                .ifPresent(productDetails -> purchase(activity, productDetails));

        } else if (!skuDetailsList.isEmpty()){
            skuDetailsList.stream()
                .filter(skuDetails -> skuDetails.getSku().equals(iapProductResult.getProductId()))
                .findFirst()
                .ifPresent(skuDetails -> purchase(activity, skuDetails));
        }
    }

    /**
     * Builds a one-product billing flow; a subscription needs an offer token, while an in-app
     * product is passed without one.
     */
    private void purchase(Activity activity, ProductDetails productDetails) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        // Takes the offer path only for SUBS products whose offer list is not null; other products
        // take the plain branch.
        if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
            if (subscriptionOfferDetailsList.isEmpty()) {
                if (iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "No Product Available", null);
                    return;
                }
            }
            // 默认支付第一个，如针对某个item的menu特殊处理
            ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(subscriptionOfferDetails.getOfferToken())
                .build());
        } else {
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build());
        }

        // Set the parameters for the purchase
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // Launch the purchase flow
        BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        // A cancelled launch reports the PayErrorType cancellation code, and any other failure
        // passes through the library's debug message.
        if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                if(iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, PayErrorType.PAYMENT_CANCELLED.getCode(), null);
                }
            } else {
                if(iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, billingResult.getDebugMessage(), null);
                }
            }
        }
    }
    /**
     * Legacy SkuDetails launch, with the same reporting of launch errors as the ProductDetails
     * path.
     */
    private void purchase(Activity activity, SkuDetails skuDetails) {
        // Set the parameters for the purchase
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        // Launch the purchase flow
        BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                if(iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, PayErrorType.PAYMENT_CANCELLED.getCode(), null);
                }
            } else {
                if(iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, billingResult.getDebugMessage(), null);
                }
            }
        }
    }

    private GoogleBillingHelper() {
        // A thread without a looper returns null from myLooper, so the main looper is used
        // instead; the handler therefore runs on the constructing thread only if that thread has a
        // looper.
        Looper looper = Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper();
        handler = new Handler(Objects.requireNonNull(looper));
        retryConnectRunnable = new Runnable() {
            @Override
            public void run() {
                // Reconnects only if the client is still DISCONNECTED, which skips the call when a
                // connection is already in progress or open.
                if (mBillingClient.getConnectionState() ==
                        BillingClient.ConnectionState.DISCONNECTED) {
                    mBillingClient.startConnection(mBillingClientStateListener);
                }
            }
        };
        // The handler receives this helper so that it can write the caches and read the listener
        // fields directly.
        productDetailsResponseListener = new ProductDetailsResponseHandler(this);
        consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                }
            }
        };
        // Shared by queryPurchaseHistoryNew. It converts every purchase into an order, so an OK
        // result with no purchases gives the caller an empty list.
        purchasesResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("LZzz!PAY", "[google支付]查询订单信息成功..." + list.size());
                    List<IAPPurchaseOrder> iapPurchaseOrders = new ArrayList<>();
                    for (Purchase purchase : list) {
                        IAPPurchaseOrder iapPurchaseOrder = GBSUtils.convertPurchase2IAPPurchaseOrder(purchase);
                        iapPurchaseOrders.add(iapPurchaseOrder);
                    }
                    if (iapQueryPurchaseResponseListener != null) {
                        iapQueryPurchaseResponseListener.onQueryPurchaseResponse(true, "", iapPurchaseOrders);
                    }
                } else {
                    Log.w("LZzz!PAY", "[google支付]查询订单信息失败!!" +  billingResult.getResponseCode() + " "+ billingResult.getDebugMessage());
                    if (iapQueryPurchaseResponseListener != null) {
                        // On failure the caller gets a fixed message and an empty list rather than
                        // null.
                        iapQueryPurchaseResponseListener.onQueryPurchaseResponse(false, "交易查询失败", new ArrayList<>());
                    }
                }
            }
        };
    }

    private void acknowledgePurchase(Purchase purchase) {
        // If the client is not connected, this only logs: the purchase is neither acknowledged nor
        // consumed here.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            Log.d("GBS", "内购服务未连接！");
        } else {
            // An already acknowledged purchase skips acknowledgement and also the consume step
            // that follows it.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.d("LZzz!PAY", "[google支付]确认成功...");
                        // Only the purchase's first product ID is matched against skuList. The
                        // purchase is consumed only if the configuration marks that product as
                        // INAPP and consumable, so subscriptions and products missing from skuList
                        // stay acknowledged but unconsumed.
                        Optional<IAPProduct> productOpt = skuList.stream().filter(iapProduct -> iapProduct.getProductId().equals(purchase.getProducts().get(0))).findFirst();
                        if (productOpt.isPresent() && productOpt.get().getProductType() == IAPSkuType.INAPP && productOpt.get().getConsumable()) {
                            consumePurchase(purchase);
                        }
                    }
                });
            }
        }
    }

    /**
     * Consumes by purchase token; the result goes to the shared consumeResponseListener.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    public static GoogleBillingHelper getInstance() {

        // The first null check skips locking once the instance exists; the second, inside the
        // lock, stops two threads from each creating one.
        if (instance == null) {
            synchronized (GoogleBillingHelper.class){
                if(instance == null){
                    instance = new GoogleBillingHelper();
                }
            }
        }
        return instance;
    }

    private void querySkuDetailsForNewVersion(List<IAPProduct> list, IAPProductResultResponseListener productResultResponseListener) {
        // Stores the listener so that ProductDetailsResponseHandler reports results to this
        // caller.
        this.iapProductResultResponseListener = productResultResponseListener;
        // isPaymentSupported always returns true, so this branch is not taken by the code shown.
        if (!isPaymentSupported()) {
            if(iapProductResultResponseListener != null) {
                iapProductResultResponseListener.onProductResultResponse(false, "Payment Not Supported", iapProductResults);

            }
        } else {
            // Reports cached results at once when they exist, then goes on to query again, so the
            // listener can be called once with the cache and again with fresh data.
            if (productPreLoaded && !iapProductResults.isEmpty()) {
                if(iapProductResultResponseListener != null) {
                    iapProductResultResponseListener.onProductResultResponse(true, "", iapProductResults);
                }
            }

            if (!mBillingClient.isReady()) {
                Log.d("LZzz!PAY", "[google支付]内购服务未连接！");
                if(iapProductResultResponseListener != null) {
                    iapProductResultResponseListener.onProductResultResponse(false, "内购服务未连接!", new ArrayList<>());
                }
                // Returns without querying when the client is not ready.
                return;
            }

            // Filters a copy, so products that are not on sale are removed without changing the
            // caller's list.
            ArrayList<IAPProduct> skuDetailList = new ArrayList<>(list);
            skuDetailList.removeIf(iapProduct -> !iapProduct.getOnSale());
            if (skuDetailList.isEmpty()) {
                Log.d("LZzz!PAY", "[google支付]商品列表为空！");
                if(iapProductResultResponseListener != null) {
                    iapProductResultResponseListener.onProductResultResponse(false, "商品列表为空!", new ArrayList<>());
                }
            } else {
                List<QueryProductDetailsParams.Product> iapConsumeList = new ArrayList<>();
                List<QueryProductDetailsParams.Product> iapNoConsumeList = new ArrayList<>();
                // SUBS products go to one query and every other type is queried as INAPP. For
                // [monthly SUBS, coins INAPP, gems INAPP], the result is one SUBS query with one
                // product and one INAPP query with two.
                skuDetailList.forEach(iapProduct -> {
                    if (iapProduct.getProductType() == IAPSkuType.SUBS) {
                        iapNoConsumeList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(iapProduct.getProductId())
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build());
                    } else {
                        iapConsumeList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(iapProduct.getProductId())
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
                    }
                });

                // Each non-empty group gets its own async query. Both share
                // productDetailsResponseListener, which therefore runs once per query and reports
                // each time.
                if (!iapConsumeList.isEmpty()) {
                    QueryProductDetailsParams iapInAppParams = QueryProductDetailsParams.newBuilder().setProductList(iapConsumeList).build();
                    mBillingClient.queryProductDetailsAsync(iapInAppParams, productDetailsResponseListener);
                }
                if (!iapNoConsumeList.isEmpty()) {
                    QueryProductDetailsParams iapSubsParams = QueryProductDetailsParams.newBuilder().setProductList(iapNoConsumeList).build();
                    mBillingClient.queryProductDetailsAsync(iapSubsParams, productDetailsResponseListener);
                }
            }
        }
    }

    @Override
    public void requestLogin(Activity activity, IRequestListener<String> listener) {
        // Succeeds at once with an empty string; the activity is not used.
        listener.onSuccess("");
    }

    @Override
    public void init(Activity activity, List<IAPProduct> iapProducts, IAPProductResultResponseListener productResultResponseListener) {
        // Runs once per process: after the client exists, later calls are ignored, including their
        // product lists and listeners.
        if (this.mBillingClient != null) {
            return;
        }
        context = activity;
        skuList.clear();
        skuList.addAll(iapProducts);
        iapProductResultResponseListener = productResultResponseListener;
        // Enabling pending purchases for one-time products allows the PENDING state seen in
        // mPurchasesUpdatedListener.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        mBillingClient = BillingClient.newBuilder(activity).setListener(mPurchasesUpdatedListener).enablePendingPurchases(pendingPurchasesParams).build();
        mBillingClient.startConnection(mBillingClientStateListener);
    }


    @Override
    public void initStripeCallback(Activity activity) {

    }

    @Override
    public boolean isPaymentSupported() {
        // Always true, so callers never see a payment-not-supported result from this class.
        return true;
    }

    //跳转应用市场订阅管理页
    @Override
    public void openSubscriptionManagement(Activity activity) {
        // Tries the subscriptions page in the store app first. If that app is missing, it opens
        // the same URL with any handler, and if that also fails it shows a short toast.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                                "https://play.google.com/store/account/subscriptions"))
                );
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(activity,
                        "Unable to open link.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void queryPurchaseHistory(IAPQueryPurchaseResponseListener purchaseHistoryResponseListener) {
        queryPurchaseHistoryNew(purchaseHistoryResponseListener);
    }

    //查询已购订单（inapp 和 subs）
    public void queryPurchaseHistoryNew(IAPQueryPurchaseResponseListener iapQueryPurchaseResponseListener) {
        Log.d("LZzz!PAY", "[google支付]开始查询已购买订单...");
        // Stored for purchasesResponseListener, which reads this field when the combined response
        // arrives.
        this.iapQueryPurchaseResponseListener = iapQueryPurchaseResponseListener;
        QueryPurchasesParams consumeParams =  QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        QueryPurchasesParams subsParams =  QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        // Both kinds are answered together, so the listener sees every order once.
        mBillingClient.queryPurchasesAsync(consumeParams, (inappResult, inappList) ->
                mBillingClient.queryPurchasesAsync(subsParams, (subsResult, subsList) -> {
                    // Merges in-app purchases first, then subscriptions; for example 2 in-app
                    // purchases and 1 subscription give the listener 3 orders.
                    List<Purchase> all = new ArrayList<>(inappList);
                    all.addAll(subsList);
                    // An in-app failure decides the reported result; otherwise the subscription
                    // result is used, so an error in either query marks the whole response as
                    // failed.
                    purchasesResponseListener.onQueryPurchasesResponse(
                            inappResult.getResponseCode() != BillingClient.BillingResponseCode.OK ? inappResult : subsResult, all);
                }));
    }

    //查询产品基本信息
    @Override
    public void querySkuDetails(List<IAPProduct> list, IAPProductResultResponseListener productResultResponseListener) {
        // Delegates to querySkuDetailsForNewVersion, the only product-query path in this class.
        querySkuDetailsForNewVersion(list, productResultResponseListener);
    }

}
