/*
 * Converts Google Play Billing objects into the library's own product and order models.
 * convertProductDetails2IAPProductResult derives a two-decimal price from micros, a symbol through
 * the private getCurrencySymbol lookup, an optional USD price through CurrencyConverter, and
 * free-trial days for subscriptions. convertPurchase2IAPPurchaseOrder copies a Purchase into an
 * IAPPurchaseOrder on the GOOGLE_PAY channel with a mapped state. All methods are static and keep
 * no state.
 */
package com.velrania.pay.base.google.gbs;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.IAPPurchaseState;
import com.velrania.pay.base.enums.IAPSkuType;
import com.velrania.pay.base.order.IAPPurchaseOrder;
import com.velrania.pay.base.product.IAPProductResult;
import com.velrania.pay.base.util.CurrencyConverter;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.Period;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class GBSUtils {
    /**
     * Only two shapes fill the price fields: an INAPP product with one-time offer details, or a
     * SUBS product with subscription offers. Any other product keeps empty price and currency
     * strings and the INAPP type, while name and id are still set.
     */
    public static IAPProductResult convertProductDetails2IAPProductResult(ProductDetails productDetails) {
        final IAPProductResult iapProductResult = new IAPProductResult();

        String productId = "";
        String currencyCode = "";
        String currencySymbol = "";
        String formattedPrice = "";
        String productName = "";
        String payPrice = "";

        IAPSkuType iapSkuType = IAPSkuType.INAPP;

        productId = productDetails.getProductId();
        productName = productDetails.getTitle();

        if (BillingClient.ProductType.INAPP.equals(productDetails.getProductType())
                && productDetails.getOneTimePurchaseOfferDetails() != null) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                    productDetails.getOneTimePurchaseOfferDetails();

            // Play reports prices in micros, so dividing by 1,000,000 at scale 2 gives the amount:
            // 4990000 micros becomes 4.99; extra digits follow
            // CurrencyConverter.DEFAULT_ROUNDING_MODE.
            BigDecimal priceBD = new BigDecimal(oneTimePurchaseOfferDetails.getPriceAmountMicros())
                    .divide(BigDecimal.valueOf(1000000L), 2, CurrencyConverter.DEFAULT_ROUNDING_MODE);
            payPrice = priceBD.toString();

            String tmpPriceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
            currencyCode = tmpPriceCurrencyCode;
            // Falls back to the currency code when getCurrencySymbol finds no match, so an unknown
            // code is shown as the code itself.
            currencySymbol = getCurrencySymbol(currencyCode) == null ? currencyCode : getCurrencySymbol(currencyCode);
            formattedPrice = oneTimePurchaseOfferDetails.getFormattedPrice();

            // A null conversion leaves usdPrice unset instead of writing a placeholder.
            BigDecimal bigDecimal = CurrencyConverter.convertToUsd(priceBD, tmpPriceCurrencyCode, null);
            if(bigDecimal != null){
                iapProductResult.setUsdPrice(bigDecimal.toString());
            }

        } else if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())
                && productDetails.getSubscriptionOfferDetails() != null
        ) {
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails =
                    productDetails.getSubscriptionOfferDetails();
            // An empty offer list is the one case that returns null instead of a result object.
            if (subscriptionOfferDetails.isEmpty()) {
                return null;
            }
            // Only the first offer's phases are read; other offers are ignored.
            List<ProductDetails.PricingPhase> pricingPhases =
                    subscriptionOfferDetails.get(0).getPricingPhases().getPricingPhaseList();
            // With one phase, that phase sets the price even if free. With several, the loop swaps
            // in the first paid phase; if none is paid, the first stays and payPrice is 0.00.
            ProductDetails.PricingPhase pricingPhase = pricingPhases.get(0);
            if (pricingPhases.size() > 1) {
                for (ProductDetails.PricingPhase tmpPricingPhase : pricingPhases) {
                    // Each free phase before the first paid one sets freeTrialDays, so the last of
                    // them wins; phases after the paid one are never reached because of the break.
                    if (tmpPricingPhase.getPriceAmountMicros() == 0) {
                        // Free Trial detected
                        //billingPeriod获取免费试用的的支付周期
                        String billingPeriod = tmpPricingPhase.getBillingPeriod();
                        // getDays reads only the day field: P7D and P1W both give 7, but P1M gives
                        // 0 because months are held separately.
                        int days = Period.parse(billingPeriod).getDays();
                        iapProductResult.setFreeTrialDays(days);
                        Log.d("LZzz!APP", "[google支付]免费试用：" + days);
                    }
                    if (tmpPricingPhase.getPriceAmountMicros() > 0) {
                        // Paid price detected
                        pricingPhase = tmpPricingPhase;
                        break;//结束循环，代价就是只获取第一个检测到的内容
                    }
                }
            }

            BigDecimal priceBD = new BigDecimal(pricingPhase.getPriceAmountMicros())
                    .divide(BigDecimal.valueOf(1000000L), 2, CurrencyConverter.DEFAULT_ROUNDING_MODE);
            payPrice = priceBD.toString();
            String tmpPriceCurrencyCode = pricingPhase.getPriceCurrencyCode();
            currencyCode = tmpPriceCurrencyCode;
            currencySymbol = getCurrencySymbol(currencyCode) == null ? currencyCode : getCurrencySymbol(currencyCode);
            formattedPrice = pricingPhase.getFormattedPrice();

            iapSkuType = IAPSkuType.SUBS;

            BigDecimal bigDecimal = CurrencyConverter.convertToUsd(priceBD, tmpPriceCurrencyCode, null);
            if(bigDecimal != null){
                iapProductResult.setUsdPrice(bigDecimal.toString());
            }
        }


        iapProductResult.setProductName(productName);
        iapProductResult.setProductId(productId);
        iapProductResult.setCurrencyCode(currencyCode);
        iapProductResult.setCurrencySymbol(currencySymbol);
        iapProductResult.setFormattedPrice(formattedPrice);
        iapProductResult.setPayPrice(payPrice);
        iapProductResult.setIAPSkuType(iapSkuType);

        return iapProductResult;
    }

    /**
     * Returns null for a null purchase; otherwise builds an order.
     */
    public static IAPPurchaseOrder convertPurchase2IAPPurchaseOrder(Purchase purchase) {
        String orderId = "";
        String purchaseToken = "";
        String productId = "";
        Instant orderInstant = null;
        int purchaseState = 0;
        Boolean isAutoRenewing = false;

        if (null != purchase) {
            orderId = purchase.getOrderId();
            purchaseToken = purchase.getPurchaseToken();
            // Only the first product id is kept for a purchase listing several products.
            productId = purchase.getProducts().get(0);
            // Purchase time is epoch milliseconds, carried through Instant into the Date on the
            // order.
            orderInstant = Instant.ofEpochMilli(purchase.getPurchaseTime());
            purchaseState = purchase.getPurchaseState();
            purchase.getOriginalJson();
            isAutoRenewing = purchase.isAutoRenewing();
        } else {
            return null;
        }


        IAPPurchaseOrder order = new IAPPurchaseOrder();
        order.setOrderId(orderId);
        order.setPurchaseToken(purchaseToken);
        order.setProductId(productId);
        order.setOrderTime(Date.from(orderInstant));
        order.setOrderChannelType(IAPChannelType.GOOGLE_PAY);
        order.setAutoRenewing(isAutoRenewing);

        // Any state other than the three listed leaves the order's purchase state unset.
        switch (purchaseState) {
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
                order.setIAPPurchaseState(IAPPurchaseState.UNSPECIFIED_STATE);
                break;
            case Purchase.PurchaseState.PURCHASED:
                order.setIAPPurchaseState(IAPPurchaseState.PURCHASED);
                break;
            case Purchase.PurchaseState.PENDING:
                order.setIAPPurchaseState(IAPPurchaseState.PENDING);
                break;
        }

        return order;
    }

    /**
     * 根据货币代码获取货币的符号，没有时返回null
     */
    private static String getCurrencySymbol(String currencyCode) {
        if (null == currencyCode || currencyCode.isEmpty()) {
            return null;
        }
        // Linear scan over every JDK currency; getSymbol follows the default locale, so one code
        // can give different symbols on different devices.
        Set<Currency> availableCurrencies = Currency.getAvailableCurrencies();
        for (Currency currency : availableCurrencies) {
            if (currencyCode.equals(currency.getCurrencyCode())) {
                return currency.getSymbol();
            }
        }

        return null;
    }

    /**
     * 进行货币替换，只有开头为$时才会进行替换，其他时候不会进行替换
     * 新旧货币代码相同时，直接拼接在前面
     * 已以目标货币符号开头的，直接返回
     * 其他情况将会把$替换为目标货币符号
     *
     * @param formattedPrice 当前货币显示，自带货币符号
     * @param oldCurrencyCode 当前货币符号对应的货币代码
     * @param newCurrencyCode 需要替换规格的货币代码
     */
    private static String replaceCurrencySymbol(String formattedPrice, String oldCurrencyCode,String newCurrencyCode) {

        //只处理$开头
        if (formattedPrice.startsWith("$") && newCurrencyCode != null) {
            // 如果新符号和旧符号相同，直接添加到前面
            if(newCurrencyCode.equals(oldCurrencyCode)){
                // Example: "$4.99" with old and new code both USD returns "USD$4.99".
                return newCurrencyCode+formattedPrice;
            }
            // 如果新符号已经在开头，直接返回
            if (formattedPrice.startsWith(newCurrencyCode)) {
                // The text already starts with $, so this matches only a new code that itself
                // begins with $.
                return formattedPrice;
            }
            // String.replace swaps every $, not only the leading one: "$4.99" with new code CAD
            // becomes "CAD4.99".
            formattedPrice = formattedPrice.replace("$", newCurrencyCode);
        }

        // Text not starting with $, or a null new code, comes back unchanged.
        return formattedPrice;
    }

}
