/*
 * Receives product-detail query results for GoogleBillingHelper and merges them into its caches by
 * writing its package-private fields directly. Each returned product is converted, given display
 * settings from the configured product list, and replaces any cached entry with the same ID. The
 * whole cache, not just this response, is then reported to the helper's current listener.
 */
package com.velrania.pay.base.google.gbs;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.velrania.pay.base.product.IAPProductResult;

import java.util.ArrayList;
import java.util.List;

class ProductDetailsResponseHandler implements ProductDetailsResponseListener {
    final GoogleBillingHelper helper;

    ProductDetailsResponseHandler(GoogleBillingHelper billingHelper) {
        helper = billingHelper;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
        List<ProductDetails> gotProductDetailsList = productDetailsResult.getProductDetailsList();
        // Resets the flag before checking the result, so a failed or empty response leaves it
        // false.
        helper.productPreLoaded = false;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d("LZzz!PAY", "[google支付]查询到商品..." + gotProductDetailsList.size());
            List<IAPProductResult> iapProductResultList = new ArrayList<>();
            if (!gotProductDetailsList.isEmpty()) {
                gotProductDetailsList.forEach(productDetails -> {
                    IAPProductResult iapProductResult = GBSUtils.convertProductDetails2IAPProductResult(productDetails);
                    // Products whose conversion returns null are left out of the result list and
                    // do not evict cached entries.
                    if (iapProductResult != null) {
                        helper.skuList.forEach(skuInfo -> {
                            if (skuInfo.getProductId().equals(iapProductResult.getProductId())) {
                                iapProductResult.setIAPSkuType(skuInfo.getIAPSkuType());
                                iapProductResult.setIapDurationType(skuInfo.getIapDurationType());
                                iapProductResult.setAutoRenew(skuInfo.getAutoRenew());
                                iapProductResult.setTitle(skuInfo.getTitle());
                                iapProductResult.setSubTitle(skuInfo.getSubTitle());
                                iapProductResult.setTips(skuInfo.getTips());
                                iapProductResult.setShowType(skuInfo.getShowType());
                                iapProductResult.setTimeUnit(skuInfo.getTimeUnit());
                                // Copies data the other way: the free-trial days from the store
                                // are written back into the configured product.
                                skuInfo.setFreeTrialDays(iapProductResult.getFreeTrialDays());
                            }
                        });
                        iapProductResultList.add(iapProductResult);
                        // Removes any older entry for the same ID, so a product that is queried
                        // again is replaced rather than duplicated.
                        helper.iapProductResults.removeIf(product -> product.getProductId().equals(iapProductResult.getProductId()));
                        helper.productDetailsList.removeIf(product -> product.getProductId().equals(productDetails.getProductId()));
                    }
                });
                helper.productPreLoaded = true;
            }
            helper.iapProductResults.addAll(iapProductResultList);
            // Every returned detail is added here, including those whose conversion gave null,
            // while iapProductResults only gains converted entries.
            helper.productDetailsList.addAll(gotProductDetailsList);
            if(helper.iapProductResultResponseListener != null) {
                // Sends a copy, so the listener cannot change the cache. With both an INAPP and a
                // SUBS query pending, the second report includes both kinds.
                helper.iapProductResultResponseListener.onProductResultResponse(true, "",new ArrayList<>(helper.iapProductResults));
            }
        } else {
            Log.d("LZzz!PAY", "[google支付]查询SKU列表失败！" +  billingResult.getResponseCode() + " "+ billingResult.getDebugMessage());
            if(helper.iapProductResultResponseListener != null) {
                // On failure the cache list itself is sent, not a copy.
                helper.iapProductResultResponseListener.onProductResultResponse(false, "", helper.iapProductResults);
            }
        }
    }
}
