/*
 * Contract for a payment backend. It is set up with a product list, fetches product details, runs
 * purchases and lists past purchases. It also handles login, subscription management and Stripe
 * callbacks. Results come back through the listener interfaces rather than return values, except
 * for isPaymentSupported.
 */
package com.velrania.pay.base.listener;

import android.app.Activity;

import com.velrania.pay.base.iap.IRequestListener;
import com.velrania.pay.base.product.IAPProduct;
import com.velrania.pay.base.product.IAPProductResult;

import java.util.List;

/** One payment backend (Google Play, Xiaomi, ...), as IAPCommon drives it. */
public interface IAPCommonInterface {
    void init(Activity activity, List<IAPProduct> products, IAPProductResultResponseListener listener);

    void purchase(Activity activity, IAPProductResult product, IAPProductPurchaseResponseListener listener);

    void querySkuDetails(List<IAPProduct> products, IAPProductResultResponseListener listener);

    void queryPurchaseHistory(IAPQueryPurchaseResponseListener listener);

    void initStripeCallback(Activity activity);

    void requestLogin(Activity activity, IRequestListener<String> listener);

    boolean isPaymentSupported();

    void openSubscriptionManagement(Activity activity);
}
