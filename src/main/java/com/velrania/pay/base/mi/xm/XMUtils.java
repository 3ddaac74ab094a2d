/*
 * Converts billing-library purchase and product-detail objects into the app's own order and
 * product-result models. For purchases it copies the identifiers, keeps only the first SKU, reads
 * the purchase time as an epoch-millisecond string, tags the order with the XIAOMI_PAY channel and
 * maps numeric states 0, 1 and 2. For products it takes the price from the one-time offer for type
 * "inapp", or from the first pricing phase of the first offer for type "subs". It then turns
 * micros into a two-decimal price and asks CurrencyConverter for a USD amount. Two private helpers
 * find a currency symbol in the JDK currency list and adjust a dollar-prefixed price string.
 */
package com.velrania.pay.base.mi.xm;

import com.xiaomi.billingclient.api.Purchase;
import com.xiaomi.billingclient.api.SkuDetails;
import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.IAPPurchaseState;
import com.velrania.pay.base.enums.IAPSkuType;
import com.velrania.pay.base.order.IAPPurchaseOrder;
import com.velrania.pay.base.product.IAPProductResult;
import com.velrania.pay.base.util.CurrencyConverter;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class XMUtils {

    /**
     * 将Purchase转换成IAPPurchaseOrder
     *
     * @param purchase 购买实体类
     * @return 购买订单实体类
     */
    public static IAPPurchaseOrder convertPurchase2IAPPurchaseOrder(Purchase purchase) {
        // A null purchase yields null instead of an order.
        if (purchase != null) {
            String orderId = purchase.getOrderId();
            String purchaseToken = purchase.getPurchaseToken();
            // Only the first SKU becomes the product id, and any further SKUs in the purchase are
            // dropped.
            String productId = purchase.getSkus().get(0);
            // The purchase time arrives as a string of epoch milliseconds, and Long.parseLong
            // throws NumberFormatException if it is not numeric.
            Instant orderTime = Instant.ofEpochMilli(Long.parseLong(purchase.getPurchaseTime()));
            int purchaseState = purchase.getPurchaseState();
            Boolean isAutoRenewing = purchase.isAutoRenewing();
            IAPPurchaseOrder iapPurchaseOrder = new IAPPurchaseOrder();
            iapPurchaseOrder.setOrderId(orderId);
            iapPurchaseOrder.setPurchaseToken(purchaseToken);
            iapPurchaseOrder.setProductId(productId);
            iapPurchaseOrder.setOrderTime(Date.from(orderTime));
            iapPurchaseOrder.setOrderChannelType(IAPChannelType.XIAOMI_PAY);
            iapPurchaseOrder.setAutoRenewing(isAutoRenewing);
            // A state other than 0, 1 or 2 matches no case, so the order keeps whatever state it
            // had when it was constructed.
            switch (purchaseState) {
                case 0:
                    iapPurchaseOrder.setIAPPurchaseState(IAPPurchaseState.UNSPECIFIED_STATE);
                    break;

                case 1:
                    iapPurchaseOrder.setIAPPurchaseState(IAPPurchaseState.PURCHASED);
                    break;

                case 2:
                    iapPurchaseOrder.setIAPPurchaseState(IAPPurchaseState.PENDING);
            }


            return iapPurchaseOrder;
        } else {
            return null;
        }
    }

    /**
     * If the type is neither "inapp" nor "subs", or its offer details are null, the result still
     * comes back with empty currency and price strings and type INAPP. A "subs" product with an
     * empty offer list returns null instead.
     */
    public static IAPProductResult convertSkuDetails2IAPProductResult(SkuDetails skudetails) {

        IAPProductResult iapProductResult = new IAPProductResult();

        // These defaults survive when neither branch matches, so the formatted price becomes "" +
        // "" and is empty.
        String currencyCode = "";
        String currencySymbol = "";
        String payPrice = "";
        IAPSkuType skuType = IAPSkuType.INAPP;

        String productName = skudetails.getTitle();
        String productId = skudetails.getSku();
        if ("inapp".equals(skudetails.getType()) && skudetails.getOneTimePurchaseOfferDetails() != null) {
            String formattedPrice = skudetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
            currencyCode = skudetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            // When the JDK knows no symbol for the code, the ISO code itself serves as the symbol.
            currencySymbol = getCurrencySymbol(currencyCode) == null ? currencyCode : getCurrencySymbol(currencyCode);
            replaceCurrencySymbol(formattedPrice, currencyCode, currencySymbol);
            // Micros are divided by one million at scale 2, so 1990000 becomes 1.99, and a value
            // with more digits is rounded with CurrencyConverter.DEFAULT_ROUNDING_MODE.
            BigDecimal price = new BigDecimal(skudetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros())
                    .divide(BigDecimal.valueOf(1000000L), 2, CurrencyConverter.DEFAULT_ROUNDING_MODE);
            payPrice = price.toString();
            // A null USD amount leaves the result's USD price unset instead of failing.
            BigDecimal usdAmount = CurrencyConverter.convertToUsd(price, currencyCode, null);
            if (usdAmount != null) {
                iapProductResult.setUsdPrice(usdAmount.toString());
            }
        } else if ("subs".equals(skudetails.getType()) && skudetails.getSubscriptionOfferDetails() != null) {
            List<SkuDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = skudetails.getSubscriptionOfferDetails();
            // An empty offer list returns null, and no partly filled result is produced.
            if (subscriptionOfferDetailsList.isEmpty()) return null;

            skuType = IAPSkuType.SUBS;
            // Only the first pricing phase of the first offer sets the subscription price, and
            // later offers and phases are ignored.
            String formattedPrice = subscriptionOfferDetailsList.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            currencyCode = subscriptionOfferDetailsList.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
            currencySymbol = getCurrencySymbol(currencyCode) == null ? currencyCode : getCurrencySymbol(currencyCode);
            replaceCurrencySymbol(formattedPrice, currencyCode, currencySymbol);
            BigDecimal price = new BigDecimal(subscriptionOfferDetailsList.get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros())
                    .divide(BigDecimal.valueOf(1000000L), 2, CurrencyConverter.DEFAULT_ROUNDING_MODE);
            payPrice = price.toString();
            BigDecimal usdAmount = CurrencyConverter.convertToUsd(price, currencyCode, null);
            if (usdAmount != null) {
                iapProductResult.setUsdPrice(usdAmount.toString());
            }
        }
        iapProductResult.setProductName(productName);
        iapProductResult.setProductId(productId);
        iapProductResult.setCurrencyCode(currencyCode);
        iapProductResult.setCurrencySymbol(currencySymbol);
        // The symbol goes after the number, so a pay price of "1.99" with symbol "$" gives
        // "1.99$".
        iapProductResult.setFormattedPrice(payPrice + currencySymbol);
        iapProductResult.setPayPrice(payPrice);
        iapProductResult.setIAPSkuType(skuType);
        return iapProductResult;
    }

    /**
     * Scans every currency the JDK knows, checking each one in turn. It returns null for a null,
     * empty or unknown code. Currency.getSymbol() follows the default locale, so the same code can
     * give different symbols on different devices.
     */
    private static String getCurrencySymbol(String currencyCode) {
        if (currencyCode == null || currencyCode.isEmpty()) {
            return null;
        }

        Set<Currency> currencies = Currency.getAvailableCurrencies();
        for (Currency currency : currencies) {
            if (currencyCode.equals(currency.getCurrencyCode())) {

                return currency.getSymbol();
            }
        }
        return null;
    }

    /**
     * Only prices that start with "$" change. If the symbol equals the code, the code is put in
     * front, so "$4.99" with "EUR" gives "EUR$4.99". Otherwise every "$" is replaced, so "$4.99"
     * with "€" gives "€4.99". A null symbol, or a price that already starts with the symbol, comes
     * back unchanged.
     */
    private static String replaceCurrencySymbol(String formattedPrice,
                                                String currencyCode,
                                                String symbol) {
        if (formattedPrice.startsWith("$")) {
            if (symbol != null) {
                if (symbol.equals(currencyCode)) {
                    return symbol + formattedPrice;
                } else if (!formattedPrice.startsWith(symbol)) {
                    return formattedPrice.replace("$", symbol);
                } else {
                    return formattedPrice;
                }
            }
        }
        return formattedPrice;
    }
}
