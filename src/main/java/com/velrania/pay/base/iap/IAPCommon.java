/*
 * Keeps the app's in-app purchase state in one process-wide instance: the configured products, the
 * known purchase orders and the VIP status derived from them. Billing work is forwarded to
 * whichever payment backend IAPCommonInitializer found. init must run first: it picks the backend,
 * records the context, loads saved orders from disk, enriches them with product data and writes
 * VIP flags to SettingsStore. A later successful purchase triggers a history query, whose orders
 * replace stored ones of the same channel, are saved back to disk and refresh the stored flags
 * that isVIP reads. When no backend was found, each delegating call reports failure or returns
 * without acting.
 */
package com.velrania.pay.base.iap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velrania.pay.base.bean.PayConfig;
import com.velrania.pay.base.listener.IAPCommonInterface;
import com.velrania.pay.base.listener.IAPProductPurchaseResponseListener;
import com.velrania.pay.base.listener.IAPProductResultResponseListener;
import com.velrania.pay.base.listener.IAPQueryPurchaseResponseListener;
import com.velrania.pay.base.order.IAPMembershipCalculator;
import com.velrania.pay.base.order.IAPPurchaseOrder;
import com.velrania.pay.base.product.IAPProduct;
import com.velrania.pay.base.product.IAPProductResult;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import settings.SettingsStore;

/**
 * 支付业务帮助类
 *
 */
public class IAPCommon {
    /**
     * Same key as the "unlock_vip" literal read from SettingsStore below. When it is set true,
     * isVIP returns true, and an empty order set yields the fixed far-future expiry.
     */
    public static final String UNLOCK_VIP = "unlock_vip";

    /**
     * volatile so the double-checked locking in getInstance does not publish a partly constructed
     * instance to another thread.
     */
    private static volatile IAPCommon instance;

    private Application mApplication;
    /**
     * Set only by init, to the activity passed in. updatePurchaseOrders needs it to write the
     * order file, so history queries should follow init.
     */
    private Context context;

    /**
     * Products given to init. queryPurchaseHistory matches returned orders to them by product id
     * to fill in duration type and free trial days.
     */
    private final List<IAPProduct> skuList = new ArrayList<>();
    /**
     * In-memory order list that all VIP checks read. It starts from the saved file in init and is
     * replaced per payment channel after successful history queries.
     */
    private final List<IAPPurchaseOrder> purchaseOrders = new ArrayList<>();

    /**
     * 支付配置
     */
    private final PayConfig payConfig = new PayConfig();

    /**
     * Listener of the purchase in progress. A new purchase call replaces it, and it is cleared
     * only after a successful purchase has been reported.
     */
    private IAPProductPurchaseResponseListener purchaseListener;

    private IAPCommon() {
    }

    /**
     * 添加集合到订单列表中
     */
    private void addPurchaseOrders(List<IAPPurchaseOrder> list) {
        // Null or empty input leaves the list unchanged.
        if (list == null || list.isEmpty()) {
            return;
        }
        list.forEach(item -> {
            if (item != null) {
                // 如果增加的订单号与之前的重复了，就移出之前的订单再添加新订单
                purchaseOrders.stream().filter(order -> order.getOrderId().equals(item.getOrderId())).findFirst().ifPresent(purchaseOrders::remove);
                purchaseOrders.add(item);
            }
        });
    }

    /**
     * 单例模式，返回单例对象
     *
     * @return
     */
    public static IAPCommon getInstance() {
        // The first check skips the lock once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (IAPCommon.class) {
                if (instance == null) {
                    instance = new IAPCommon();
                }
            }
        }
        return instance;
    }

    /**
     * 是否VIP
     *
     * @return
     */
    private boolean isVIP2() {
        // 只有一个订单且带有VIP标记时，直接按该订单判断
        if (
            purchaseOrders.size() == 1 &&
                purchaseOrders.get(0).getVip() != null
        ) {
            return purchaseOrders.get(0).getVip();
        }

        // 如果订阅了也认为是VIP
        if (isAutoRenewing()) {
            return true;
        }

        // 查询VIP到期时间
        Date vipDate = queryVIPDuration();
        // The expiry must be strictly after the current time. A null expiry (no orders and no
        // unlock flag) means not VIP.
        return vipDate != null && vipDate.after(new Date());
    }

    /**
     * Makes the same decision as queryVIPDuration but returns epoch milliseconds, so saveVipInfo
     * can store it with putLong; null means no expiry is known.
     */
    private Long queryVIPDuration2() {
        // 只有一个订单且带有VIP标记时，直接使用该订单的到期时间
        if (
                purchaseOrders.size() == 1 &&
                        purchaseOrders.get(0).getVip() != null
        ) {
            String expireTime = purchaseOrders.get(0).getTimeExpire();
            if (!TextUtils.isEmpty(expireTime)) {
                // 将字符串日期转换为 Date 类型
                return IAPUtils.convertString2Date(expireTime).getTime();
            } else {
                return null;
            }
        }

        // calculateMaxDuration signals that nothing was purchased by returning Instant.MIN, which
        // is checked with == below.
        Instant maxEndDate = IAPMembershipCalculator.calculateMaxDuration(purchaseOrders);
        // 如果未购买，也认为是还没有VIP
        if (maxEndDate == Instant.MIN) {
            if (
                SettingsStore.getInstance().getBoolean("unlock_vip", false)
            ) {
                return IAPUtils.convertString2Date("2099-12-31 23:23:59").getTime();
            }
            return null;
        }

        // 将最大截止日返回
        return maxEndDate.toEpochMilli();
    }

    /**
     * Caches three derived values in SettingsStore so isVIP can answer without recomputing. It
     * runs after init loads orders and after each successful history query.
     */
    private void saveVipInfo() {
        // 保存是否终身vip
        SettingsStore.getInstance().putBoolean("payIsPermanentVIP", isPermanentVIP2());
        // 保存是否vip
        SettingsStore.getInstance().putBoolean("payIsVip", isVIP2());
        // 保存vip到期日
        Long vipTime = queryVIPDuration2();
        // A null expiry leaves any previously stored payVipTime in place rather than clearing it.
        if (vipTime != null) {
            SettingsStore.getInstance().putLong("payVipTime", vipTime);
        }
    }

    /**
     * 覆盖更新purchaseOrders集合
     */
    private void updatePurchaseOrders(List<IAPPurchaseOrder> orders) {
        // Null or empty input is ignored, so a successful query that returns no orders keeps both
        // the current list and the file untouched.
        if (orders == null || orders.isEmpty()) {
            return;
        }
        orders.forEach(item -> {
            if (item != null) {
                // 移出所有同一渠道的订单
                this.purchaseOrders.removeIf(order -> order.getIAPChannelType().equals(item.getIAPChannelType()));
            }
        });
        // 新增这些集合
        this.purchaseOrders.addAll(orders);
        // 保存到本地
        IAPOrderStorage.savePurchaseOrders(context, this.purchaseOrders);
    }

    public Application getApplication() {
        return mApplication;
    }

    public PayConfig getPayConfig() {
        return payConfig;
    }

    /**
     * 获取商品列表
     *
     * @return
     */
    public List<IAPProduct> getSkuList() {
        // Returns a copy so callers cannot change the internal product list.
        return new ArrayList<>(this.skuList);
    }

    /**
     * 初始化
     */
    public void init(
            Activity activity,
            List<IAPProduct> productList,
            IAPProductResultResponseListener iapOfferDetailsResponse
    ) {
        // Must run before any backend lookup below. Once a backend has been found, it does
        // nothing.
        IAPCommonInitializer.init();
        IAPCommon iapBillingHelper = this;
        iapBillingHelper.context = activity;

        // Replaces, rather than appends to, the products from any earlier init call.
        iapBillingHelper.skuList.clear();
        iapBillingHelper.skuList.addAll(productList);
        // 从硬盘中将所有订单信息加载到内存中
        List<IAPPurchaseOrder> orders = IAPOrderStorage.loadPurchaseOrders(activity);
        // A missing or unreadable file gives an empty list; in that case the orders already held
        // in memory are kept.
        if (orders != null && !orders.isEmpty()) {
            Log.d("LZzz!PAY", "[支付]orders = " + orders.size());
            orders.forEach(item -> {
                // Copies duration type and free trial days from the product with the same id.
                // Orders whose product is not in productList keep their saved values.
                productList.stream()
                        .filter(product -> product.getProductId().equals(item.getProductId()))
                        .findFirst()
                        .ifPresent(product -> {
                            item.setOrderDurationType(product.getIapDurationType());
                            item.setFreeTrialDays(product.getFreeTrialDays());
                        });

            });
            iapBillingHelper.purchaseOrders.clear();
            iapBillingHelper.purchaseOrders.addAll(orders);
        }
        Log.d("LZzz!PAY", "[支付]初始化，从硬盘中加载了 " + iapBillingHelper.purchaseOrders.size() + " 个订单信息");
        // 将是否VIP、VIP到期时间保存本地，便于快速查询
        saveVipInfo();

        IAPCommonInterface commonInterface = IAPCommonInitializer.getInstance();
        // Without a backend, the listener gets a failure with an empty list and the backend's own
        // init is skipped.
        if (commonInterface == null) {
            if (iapOfferDetailsResponse != null) {
                iapOfferDetailsResponse.onProductResultResponse(
                        Boolean.FALSE,
                        "error",
                        new ArrayList<>()
                );
            }
            return;
        }

        commonInterface.init(activity, productList, (isSuccess, msg, skuDetailsList) -> {
            // 如果成功且有列表数据需要排序
            if (isSuccess && !skuDetailsList.isEmpty()) {
                // 根据您的排序后的 SKU 列表对 skuDetailsList 进行排序
                IAPUtils.sortProductResults(productList, skuDetailsList);
            }

            if (iapOfferDetailsResponse != null) {
                iapOfferDetailsResponse.onProductResultResponse(
                        isSuccess, msg, skuDetailsList
                );
            }
        });
    }

    public void initStripeCallback(Activity activity) {
        IAPCommonInterface commonInterface = IAPCommonInitializer.getInstance();
        if (commonInterface == null) {
            return;
        }
        // Does nothing when no backend was found.
        commonInterface.initStripeCallback(activity);
    }

    /**
     * 用户是否自动订阅续费
     * @return 是否存在自动续费的订单
     */
    public Boolean isAutoRenewing() {
        // 判断是否存在自动续费的订单（只要有一笔是自动续费的则认为其自动续费）
        return purchaseOrders.stream().filter(IAPPurchaseOrder::getAutoRenewing).findFirst().isPresent();
    }

    /**
     * 是否支持支付
     * @return
     */
    public Boolean isPaymentSupported() {
        IAPCommonInterface commonInterface = IAPCommonInitializer.getInstance();
        if (commonInterface == null) {
            return Boolean.FALSE;
        }
        return commonInterface.isPaymentSupported();
    }

    /**
     * 是否永久VIP
     * @return
     */
    public Boolean isPermanentVIP() {
        // 只有一个订单且带有VIP标记时，按到期年份是否不早于2099判断是否永久VIP
        if (
            purchaseOrders.size() == 1 &&
                purchaseOrders.get(0).getVip() != null
        ) {
            String expireTime = purchaseOrders.get(0).getTimeExpire();
            if (TextUtils.isEmpty(expireTime)) {
                return false;
            }
            // Only the part before the first "-" is read as the year, so "2099-12-31 23:23:59"
            // gives 2099 (permanent) and "2030-01-01 00:00:00" gives 2030 (not permanent). A parse
            // failure falls through to the date check below.
            String[] arr = expireTime.split("-");
            try {
                int year = Integer.parseInt(arr[0]);
                return year >= 2099;
            } catch (Exception e) {
                // 年份解析失败时按VIP到期日判断
            }
        }

        Date vipDate = queryVIPDuration();
        // For the orders to count as permanent, the expiry must be strictly later than this fixed
        // date.
        Date permanentVIP = IAPUtils.convertString2Date("2099-12-31 23:23:59");
        // 判断 permanentVIP 是否在 vipDate 之前
        return vipDate != null && permanentVIP != null && permanentVIP.before(vipDate);
    }

    /**
     * Same logic as isPermanentVIP but with a primitive result; saveVipInfo stores it under
     * payIsPermanentVIP.
     */
    public boolean isPermanentVIP2() {
        // 只有一个订单且带有VIP标记时，按到期年份是否不早于2099判断是否永久VIP
        if (
                purchaseOrders.size() == 1 &&
                        purchaseOrders.get(0).getVip() != null
        ) {
            String expireTime = purchaseOrders.get(0).getTimeExpire();
            if (TextUtils.isEmpty(expireTime)) {
                return false;
            }
            String[] arr = expireTime.split("-");
            try {
                int year = Integer.parseInt(arr[0]);
                return year >= 2099;
            } catch (Exception e) {
                // 年份解析失败时按VIP到期日判断
            }
        }

        Date vipDate = queryVIPDuration();
        Date permanentVIP = IAPUtils.convertString2Date("2099-12-31 23:23:59");
        // 判断 permanentVIP 是否在 vipDate 之前
        return vipDate != null && permanentVIP != null && permanentVIP.before(vipDate);
    }

    /**
     * 是否VIP
     * @return
     */
    public Boolean isVIP() {
        // 已解锁VIP则直接返回；否则读取初始化时保存在本地的VIP状态
        if (
            SettingsStore.getInstance().getBoolean("unlock_vip", false)
        ) {
            return Boolean.TRUE;
        }

        // payIsVip is written only by saveVipInfo, so this reflects the orders as of init or the
        // last successful history query, not later changes to the list.
        return SettingsStore.getInstance().getBoolean("payIsVip", false);
    }

    /**
     * 前往订阅管理页面
     */
    public void openSubscriptionManagement(Activity activity) {
        IAPCommonInterface commonInterface = IAPCommonInitializer.getInstance();
        if (commonInterface == null) {
            return;
        }
        commonInterface.openSubscriptionManagement(activity);
    }

    /**
     * 购买商品
     * 支付成功后先查询购买历史更新订单，再通知购买成功；支付失败则直接通知购买失败
     * @param iapProductResult
     * @param purchaseListener
     */
    public void purchase(
        Activity activity,
        IAPProductResult iapProductResult,
        IAPProductPurchaseResponseListener purchaseListener
    ) {
        IAPCommonInterface commonInterface = IAPCommonInitializer.getInstance();
        // Stored before the backend check so that the failure path below can report through it.
        this.purchaseListener = purchaseListener;
        if (commonInterface == null) {
            if (this.purchaseListener != null) {
                this.purchaseListener.onProductPurchaseResponse(
                        Boolean.FALSE, "error", null
                );
            }
            return;
        }

        commonInterface.purchase(activity, iapProductResult, (isSuccess, msg, order) -> {
            if (isSuccess) {
                // 查询最新的购买历史，更新订单后再回调结果
                queryPurchaseHistory((isSuccess2, msg2, orders) -> {
                    if (this.purchaseListener != null) {
                        this.purchaseListener.onProductPurchaseResponse(
                                Boolean.TRUE, msg2, order
                        );
                        // Cleared so that a later callback cannot report the same purchase again.
                        this.purchaseListener = null;
                    }
                });
            } else {
                if (this.purchaseListener != null) {
                    this.purchaseListener.onProductPurchaseResponse(
                            Boolean.FALSE, msg, order
                    );
                }
            }
        });
    }

    /**
     * 查询购买历史
     *
     * @param queryPurchaseListener
     */
    public void queryPurchaseHistory(IAPQueryPurchaseResponseListener queryPurchaseListener) {
        IAPCommonInterface commonInterface = IAPCommonInitializer.getInstance();
        if (commonInterface == null) {
            if (queryPurchaseListener != null) {
                queryPurchaseListener.onQueryPurchaseResponse(
                        Boolean.FALSE, "error", new ArrayList<>()
                );
            }
            return;
        }
        commonInterface.queryPurchaseHistory((isSuccess, msg, orders) -> {
            // Only a successful result updates orders and VIP flags; the listener gets the
            // backend's result either way.
            if (isSuccess) {
                // Enriches each returned order from skuList (the products given to init), not from
                // a list passed to querySkuDetails.
                orders.forEach(item -> {
                    skuList.stream()
                            .filter(product -> product.getProductId().equals(item.getProductId()))
                            .findFirst()
                            .ifPresent(product -> {
                                item.setOrderDurationType(product.getIapDurationType());
                                item.setFreeTrialDays(product.getFreeTrialDays());
                            });

                });
                // 覆盖更新purchaseOrders集合
                updatePurchaseOrders(orders);
                // 将是否VIP、VIP到期时间保存本地，便于快速查询
                saveVipInfo();
            }

            if (queryPurchaseListener != null) {
                queryPurchaseListener.onQueryPurchaseResponse(
                        isSuccess, msg, orders
                );
            }
        });
    }

    /**
     * 查询商品列表
     *
     * @param productList
     * @param iapBuyProductResponseListener
     */
    public void querySkuDetails(
        List<IAPProduct> productList,
        IAPProductResultResponseListener iapBuyProductResponseListener
    ) {
        IAPCommonInterface commonInterface = IAPCommonInitializer.getInstance();
        if (commonInterface == null) {
            Log.e("LZzz!PAY", "[支付]查询SKU列表失败，没有找到对应的支付实例对象!!!");
            if (iapBuyProductResponseListener != null) {
                iapBuyProductResponseListener.onProductResultResponse(
                        Boolean.FALSE, "error", new ArrayList<>()
                );
            }
            return;
        }
        // Results are sorted into the order of the productList passed to this call.
        commonInterface.querySkuDetails(productList, (isSuccess, msg, skuDetailsList) -> {
            // 如果成功且有列表数据需要排序
            if (isSuccess && !skuDetailsList.isEmpty()) {
                // 根据您的排序后的 SKU 列表对 skuDetailsList 进行排序
                IAPUtils.sortProductResults(productList, skuDetailsList);
            }
            if (iapBuyProductResponseListener != null) {
                iapBuyProductResponseListener.onProductResultResponse(
                        isSuccess, msg, skuDetailsList
                );
            }
        });
    }

    /**
     * 查询VIP期限
     * @return
     */
    public Date queryVIPDuration() {
        // 只有一个订单且带有VIP标记时，直接使用该订单的到期时间
        if (
            purchaseOrders.size() == 1 &&
            purchaseOrders.get(0).getVip() != null
        ) {
            // When exactly one order carries a VIP flag, its expiry is used whatever the flag's
            // value; an empty expiry gives null.
            String expireTime = purchaseOrders.get(0).getTimeExpire();
            if (!TextUtils.isEmpty(expireTime)) {
                // 将字符串日期转换为 Date 类型
                return IAPUtils.convertString2Date(expireTime);
            } else {
                return null;
            }
        }

        // With several orders, or a single order without a flag, the latest end date across all
        // orders comes from IAPMembershipCalculator.
        Instant maxEndDate = IAPMembershipCalculator.calculateMaxDuration(purchaseOrders);
        // 如果未购买，也认为是还没有VIP
        if (maxEndDate == Instant.MIN) {
            if (
                    SettingsStore.getInstance().getBoolean("unlock_vip", false)
            ) {
                // The same fixed far-future date that isPermanentVIP compares against.
                return IAPUtils.convertString2Date("2099-12-31 23:23:59");
            }
            return null;
        }
        // 将最大截止日返回
        return new Date(maxEndDate.toEpochMilli());
    }

    /**
     * 请求登录支付账号
     * @param activity 上下文
     * @param loginStatusCallback 登录状态回调
     */
    public void requestLogin(Activity activity, IRequestListener<String> loginStatusCallback) {
        IAPCommonInterface commonInterface = IAPCommonInitializer.getInstance();
        if (commonInterface == null) {
            if (loginStatusCallback != null) {
                // Without a backend, the callback gets code -1.
                loginStatusCallback.onFailed(-1, "error");
            }
            return;
        }
        commonInterface.requestLogin(activity, loginStatusCallback);
    }

    /**
     * 设置Application
     * @param activity Application
     */
    public IAPCommon setApplication(Application activity) {
        // Returns this so the call can be chained, as in getInstance().setApplication(app).
        mApplication = activity;
        return this;
    }
}
