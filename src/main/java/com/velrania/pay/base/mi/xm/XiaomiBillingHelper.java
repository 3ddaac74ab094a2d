/*
 * Wraps the Xiaomi billing client as a process-wide singleton that connects, loads product
 * details, launches purchases and reports results through the shared IAP listener interfaces. init
 * builds the client once and starts the connection. A successful setup triggers querySkuDetails
 * for the configured products, and the asynchronous results land in
 * XiaomiSkuDetailsResponseListener, which fills the package-visible iapProductResults and
 * skuDetailsList caches. purchase looks up a cached SkuDetails by product id and launches the
 * billing flow. The outcome arrives in mPurchasesUpdatedListener, which acknowledges each
 * completed purchase and consumes it when it is a consumable in-app product. Each public call
 * stores its listener in a field, replacing the one from the previous call, and later callbacks go
 * to that stored listener.
 */
package com.velrania.pay.base.mi.xm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.billingclient.api.AcknowledgePurchaseResponseListener;
import com.xiaomi.billingclient.api.BillingClient;
import com.xiaomi.billingclient.api.BillingClientStateListener;
import com.xiaomi.billingclient.api.BillingFlowParams;
import com.xiaomi.billingclient.api.BillingResult;
import com.xiaomi.billingclient.api.Purchase;
import com.xiaomi.billingclient.api.PurchasesResponseListener;
import com.xiaomi.billingclient.api.PurchasesUpdatedListener;
import com.xiaomi.billingclient.api.SkuDetails;
import com.xiaomi.billingclient.api.SkuDetailsParams;
import com.xiaomi.billingclient.api.SkuDetailsResponseListener;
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

import account.AccountIdHelper;

public class XiaomiBillingHelper implements IAPCommonInterface {

    private Context context;
    /**
     * Holds the singleton created by getInstance; volatile so the double-checked lock there
     * publishes a fully built object.
     */
    private static volatile XiaomiBillingHelper instance;
    /**
     * Created once in init; apart from openSubscriptionManagement and acknowledgePurchase, the
     * methods that use it call it without a null check, so init must run first.
     */
    private BillingClient mBillingClient;
    IAPProductPurchaseResponseListener iapProductPurchaseResponseListener;
    /**
     * Products passed to init; the detail response listener merges their display fields into query
     * results, and acknowledgePurchase looks up type and consumability here.
     */
    final ArrayList<IAPProduct> skuList = new ArrayList<>();
    IAPProductResultResponseListener iapProductResultResponseListener;
    IAPQueryPurchaseResponseListener iapQueryPurchaseResponseListener;
    /**
     * Set true by XiaomiSkuDetailsResponseListener only after a successful response with at least
     * one product; querySkuDetails then replays the cached results at once.
     */
    Boolean productPreLoaded = false;
    /**
     * Converted product results; the response listener removes any entry with the same product id
     * before appending, so repeated queries replace entries rather than duplicate them.
     */
    final List<IAPProductResult>iapProductResults =new ArrayList<>();
    /**
     * Raw SkuDetails kept alongside iapProductResults and replaced by sku the same way; purchase
     * needs them to launch the billing flow.
     */
    final List<SkuDetails>skuDetailsList = new ArrayList<>();

    // 初始化 Billing client
    @Override
    public void init(Activity context, List<IAPProduct> products,IAPProductResultResponseListener responseListener) {
        // Later calls return here, so products and a listener passed to a second init are ignored;
        // querySkuDetails is the way to pass new ones.
        if(mBillingClient!=null){
            return;
        }
        this.context = context;
        skuList.clear();
        skuList.addAll(products);
        iapProductResultResponseListener =responseListener;
        // Registering the purchases-updated listener here means all purchase outcomes arrive in
        // mPurchasesUpdatedListener, not in purchase itself.
        mBillingClient = BillingClient.newBuilder(context)
                .setListener(mPurchasesUpdatedListener)
                .build();
        // Asynchronous: the product query starts from onBillingSetupFinished once the connection
        // succeeds.
        mBillingClient.startConnection(mBillingClientStateListener);
    }

    // 购买商品
    @Override
    public void purchase(Activity activity, IAPProductResult productResult, IAPProductPurchaseResponseListener purchaseResponseListener) {
        // Stored before any check so the not-connected error and later flow results both reach
        // this listener.
        iapProductPurchaseResponseListener= purchaseResponseListener;
        if(!mBillingClient.isReady()){
            Log.d("LZzz!PAY","[小米支付]内购服务未连接！");
            if (iapProductPurchaseResponseListener != null) {
                iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "内购服务未连接!", null);
            }
            return;
        }

        // With no cached details, for example before the query has answered, the call returns
        // without notifying the listener.
        if (skuDetailsList.isEmpty()) {
            return;
        }

        // Matches by SKU string; if no cached detail has the requested product id, nothing is
        // launched and no callback fires.
        skuDetailsList.stream()
                .filter(detail -> detail.getSku().equals(productResult.getProductId()))
                .findFirst()
                .ifPresent(detail -> purchase(activity, detail));
    }

    // 查询商品详情
    @Override
    public void querySkuDetails(List<IAPProduct> iapProducts,IAPProductResultResponseListener responseListener) {
        iapProductResultResponseListener = responseListener;
        if (!isPaymentSupported()) {
            Log.d("LZzz!PAY","[小米支付]内购及订阅不受支持！");
            if (iapProductResultResponseListener != null) {
                iapProductResultResponseListener.onProductResultResponse(false, "Payment Not Supported", iapProductResults);
            }
            return;
        }

        // Cached results from an earlier successful query are delivered immediately and a fresh
        // query still follows, so the listener can be called here and again for each query
        // response.
        if (productPreLoaded && !iapProductResults.isEmpty() && iapProductResultResponseListener != null) {
            iapProductResultResponseListener.onProductResultResponse(true, "", iapProductResults);
        }

        if (!mBillingClient.isReady()) {
            Log.d("LZzz!PAY","[小米支付]内购服务未连接！");
            if (iapProductResultResponseListener != null) {
                iapProductResultResponseListener.onProductResultResponse(false, "内购服务未连接!", new ArrayList<>());
            }
        } else {
            // 配置且上架的商品
            List<IAPProduct> products = new ArrayList<>(iapProducts);
            // Works on a copy so the caller's list is untouched; products not on sale are never
            // queried.
            products.removeIf(product -> !product.getOnSale());
            if (products.isEmpty()) {
                Log.d("LZzz!PAY","[小米支付]商品列表为空！");
                if (iapProductResultResponseListener != null) {
                    iapProductResultResponseListener.onProductResultResponse(false, "商品列表为空!", new ArrayList<>());
                }
            } else {
                ArrayList<String> inAppPids = new ArrayList<>();
                ArrayList<String> subsPids = new ArrayList<>();
                products.forEach(product -> {
                    // Any type other than INAPP is queried as a subscription.
                    if (product.getProductType() == IAPSkuType.INAPP) {
                        inAppPids.add(product.getProductId());
                    } else {
                        subsPids.add(product.getProductId());
                    }
                });
                // Up to two asynchronous queries go out, one per type, both answered by
                // skuDetailsResponseListener with the accumulated cache; e.g. in-app A,B and
                // subscription C yield [A,B] then [A,B,C] when the in-app response arrives first.
                if (!inAppPids.isEmpty()) {
                    Log.d("LZzz!PAY","[小米支付]开始查询商品信息..."+inAppPids);
                    // inapp类型
                    SkuDetailsParams params1 = SkuDetailsParams.newBuilder()
                            .setType("inapp")
                            .setSkusList(inAppPids)
                            .build();
                    mBillingClient.querySkuDetailsAsync(params1, skuDetailsResponseListener);
                }
                if (!subsPids.isEmpty()) {
                    Log.d("LZzz!PAY","[小米支付]开始查询商品信息..."+subsPids);
                    // subs类型
                    SkuDetailsParams params2 = SkuDetailsParams.newBuilder()
                            .setType("subs")
                            .setSkusList(subsPids)
                            .build();
                    mBillingClient.querySkuDetailsAsync(params2, skuDetailsResponseListener);
                }
            }
        }
    }

    // 查询交易历史
    @Override
    public void queryPurchaseHistory(IAPQueryPurchaseResponseListener responseListener) {
        iapQueryPurchaseResponseListener = responseListener;
        // One query for both kinds (SkuType.ALL), so the listener sees every order once.
        mBillingClient.queryPurchasesAsync("all",purchasesResponseListener);
    }

    @Override
    public void initStripeCallback(Activity activity) {}

    @Override
    public void requestLogin(Activity activity, IRequestListener<String> listener) {
        // Completes at once with an empty string, without any sign-in step.
        listener.onSuccess("");
    }

    @Override
    public boolean isPaymentSupported() {
        return true;
    }

    @Override
    public void openSubscriptionManagement(Activity activity) {
        // Does nothing unless the client exists and is connected.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.linkedSubsList(activity,0,"");
        }
    }

    // 下单购买
    private void purchase(Activity activity, SkuDetails skuDetails) {
        // The account id from AccountIdHelper is attached to both the subscription and the in-app
        // flow.
        String accountId = AccountIdHelper.getAccountId(context);

        BillingFlowParams billingFlowParams;
        if (Objects.equals(skuDetails.getType(), "subs")) {
            List<SkuDetails.SubscriptionOfferDetails> offerDetails = skuDetails.getSubscriptionOfferDetails();
            if (offerDetails.isEmpty()) {
                if (iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "No Product Available", null);
                    return;
                }
            }

            // Only the first offer's token is used; any further offers are ignored.
            final SkuDetails.SubscriptionOfferDetails subs = offerDetails.get(0);

            billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setOfferToken(subs.getOfferToken())
                    .setObfuscatedAccountId(accountId)
                    .build();
        } else {
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(accountId)
                    .build();
        }
        // A zero code only means the flow was launched; the purchase result comes later through
        // mPurchasesUpdatedListener, so only launch failures are reported here.
        BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        if (billingResult.getResponseCode() != 0) {
            if (iapProductPurchaseResponseListener != null) {
                iapProductPurchaseResponseListener.onProductPurchaseResponse(false, billingResult.getDebugMessage(), null);
            }
        }
    }

    // 确认
    private void acknowledgePurchase(final Purchase purchase) {
        // Without a connection the purchase stays unacknowledged, and because consumption happens
        // only in the acknowledgement callback, it is not consumed either.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            Log.d("LZzz!PAY","内购服务未连接！");
            return;
        }
        // Purchases already acknowledged are skipped entirely, so they are not consumed here.
        if (!purchase.isAcknowledged()) {
            mBillingClient.acknowledgePurchase(purchase.getPurchaseToken(), new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    // Runs whatever code the acknowledgement returns; the product is found in
                    // skuList by the purchase's first SKU.
                    Optional<IAPProduct> productOptional = skuList.stream()
                            .filter(product -> product.getProductId().equals(purchase.getSkus().get(0)))
                            .findFirst();
                    // Only consumable in-app products are consumed; subscriptions and
                    // non-consumable products are left as they are.
                    if (productOptional.isPresent() && productOptional.get().getProductType() == IAPSkuType.INAPP && productOptional.get().getConsumable()) {
                        consumePurchase(purchase);
                    }
                }
            });
        }
    }

    // 消耗
    private void consumePurchase(Purchase purchase) {
        mBillingClient.consumeAsync(
                purchase.getPurchaseToken(),
                (billingResult, purchaseToken) -> {
                    // 消耗结果不做处理
                });
    }

    private final PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            // A zero code with a null list falls through to the failure branch below, since 0 is
            // neither 1 nor 10.
            if (billingResult.getResponseCode() == 0 && list != null) {
                Log.d("LZzz!PAY","[小米支付]支付成功...");
                for (Purchase purchase : list) {
                    // Only purchases in state 1 are acknowledged and reported, and others are
                    // skipped silently; each reported purchase gets its own success callback,
                    // which does not wait for the asynchronous acknowledgement.
                    if (purchase.getPurchaseState() != 1) {
                    } else {
                        acknowledgePurchase(purchase);
                        IAPPurchaseOrder order = XMUtils.convertPurchase2IAPPurchaseOrder(purchase);
                        if (iapProductPurchaseResponseListener != null) {
                            iapProductPurchaseResponseListener.onProductPurchaseResponse(true, "", order);
                        }
                    }
                }
            } else if (billingResult.getResponseCode() == 1) {
                Log.d("LZzz!PAY","[小米支付]支付取消...");
                if (iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, PayErrorType.PAYMENT_CANCELLED.getCode(), null);
                }
            } else if (billingResult.getResponseCode() != 10) {
                Log.w("LZzz!PAY","[小米支付]支付失败!! " + billingResult.getDebugMessage());
                if (iapProductPurchaseResponseListener != null) {
                    iapProductPurchaseResponseListener.onProductPurchaseResponse(false, "购买失败", null);
                }
            }
        }
    };

    // 商品详情回调
    SkuDetailsResponseListener skuDetailsResponseListener;

    private XiaomiBillingHelper() {
        // Runs after all field initializers and instance blocks, so handler, retryConnectRunnable
        // and the other listeners already exist when this one is created.
        skuDetailsResponseListener = new XiaomiSkuDetailsResponseListener(this);
    }

    private final Handler handler;
    private final Runnable retryConnectRunnable;

    {
        // 使用当前线程的Looper，若无则使用主线程Looper
        Looper looper;
        // The handler binds to the looper of the thread that first calls getInstance, or to the
        // main looper if that thread has none, so retries run there.
        if (Looper.myLooper() == null) {
            looper = Looper.getMainLooper();
        } else {
            looper = Looper.myLooper();
            Objects.requireNonNull(looper);
        }
        handler = new Handler(looper);
        // 未连接时重新连接到 Billing 服务
        retryConnectRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips reconnecting if the client connected in the meantime.
                if (!mBillingClient.isReady()) {
                    mBillingClient.startConnection(mBillingClientStateListener);
                }
            }
        };
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check inside the lock stops two threads from both creating an instance.
     */
    public static XiaomiBillingHelper getInstance() {
        if (instance == null) {
            synchronized (XiaomiBillingHelper.class) {
                if (instance == null) {
                    instance = new XiaomiBillingHelper();
                }
            }
        }
        return instance;
    }

    // 构造响应监听器
    private final BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {

        // 服务连接断开
        @Override
        public void onBillingServiceDisconnected() {
            // Retries after one second; a successful reconnect runs the product query again
            // through onBillingSetupFinished.
            handler.postDelayed(retryConnectRunnable, 1000);
        }

        // 服务连接完成
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // A nonzero setup result is dropped: no query and no retry, so the product listener
            // hears nothing.
            if (billingResult.getResponseCode() == 0) {
                Log.d("LZzz!PAY","[小米支付]初始化成功...");
                // Uses the products and listener stored by init.
                querySkuDetails(skuList,iapProductResultResponseListener);
            }
        }
    };

    /**
     * 交易查询回调.
     */
    PurchasesResponseListener purchasesResponseListener;

    {
        purchasesResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                // Each purchase is converted by XMUtils in list order; a failed query reports an
                // empty list instead.
                if (billingResult.getResponseCode() == 0) {
                    Log.d("LZzz!PAY","交易查询：" + purchaseList);
                    List<IAPPurchaseOrder> iapPurchaseOrders = new ArrayList<>();
                    for (Purchase purchase:purchaseList){
                        IAPPurchaseOrder purchaseOrder =  XMUtils.convertPurchase2IAPPurchaseOrder(purchase);
                        iapPurchaseOrders.add(purchaseOrder);
                    }
                    if (iapQueryPurchaseResponseListener != null) {
                        iapQueryPurchaseResponseListener.onQueryPurchaseResponse(true, "", iapPurchaseOrders);
                    }
                } else {
                    if (iapQueryPurchaseResponseListener != null) {
                        iapQueryPurchaseResponseListener.onQueryPurchaseResponse(false, "交易查询失败", new ArrayList<>());
                    }
                }
            }
        };
    }
}
