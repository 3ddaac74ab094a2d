/*
 * Handles the product-detail responses requested by XiaomiBillingHelper.querySkuDetails. It
 * converts each SkuDetails with XMUtils and merges in display fields from the helper's configured
 * products. It then writes the results into the helper's shared caches and notifies the helper's
 * current product listener. It reads and writes the helper's package-visible fields directly, so
 * it must share the helper's package.
 */
package com.velrania.pay.base.mi.xm;

import android.util.Log;

import com.xiaomi.billingclient.api.BillingResult;
import com.xiaomi.billingclient.api.SkuDetails;
import com.xiaomi.billingclient.api.SkuDetailsResponseListener;
import com.velrania.pay.base.product.IAPProductResult;

import java.util.ArrayList;
import java.util.List;

class XiaomiSkuDetailsResponseListener implements SkuDetailsResponseListener {
    final XiaomiBillingHelper billingHelper;

    XiaomiSkuDetailsResponseListener(XiaomiBillingHelper helper){
        billingHelper=helper;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // Cleared first so the flag reflects only this response; on failure it stays false.
        billingHelper.productPreLoaded = false;
        if (billingResult.getResponseCode() == 0) {
            List<IAPProductResult> products = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                Log.d("LZzz!PAY","[小米支付]查询到 " + list.size() + "个商品...");
                list.forEach(skuDetails -> {
                    IAPProductResult iapProductResult = XMUtils.convertSkuDetails2IAPProductResult(skuDetails);

                    // Configured fields override the store's values for the matching id, while
                    // free-trial days flow the other way into the configured product.
                    billingHelper.skuList.forEach(product -> {
                        if (product.getProductId().equals(iapProductResult.getProductId())) {
                            iapProductResult.setIAPSkuType(product.getIAPSkuType());
                            iapProductResult.setIapDurationType(product.getIapDurationType());
                            iapProductResult.setAutoRenew(product.getAutoRenew());
                            iapProductResult.setTitle(product.getTitle());
                            iapProductResult.setSubTitle(product.getSubTitle());
                            iapProductResult.setTips(product.getTips());
                            iapProductResult.setShowType(product.getShowType());
                            iapProductResult.setTimeUnit(product.getTimeUnit());
                            product.setFreeTrialDays(iapProductResult.getFreeTrialDays());
                        }
                    });

                    products.add(iapProductResult);
                    // Older entries with the same id are dropped before the new ones are appended
                    // below, so repeated queries replace rather than grow the caches.
                    billingHelper.iapProductResults.removeIf(result -> result.getProductId().equals(iapProductResult.getProductId()));
                    billingHelper.skuDetailsList.removeIf(detail -> detail.getSku().equals(skuDetails.getSku()));
                });
                // Set only when this response held at least one product.
                billingHelper.productPreLoaded = true;
            }
            billingHelper.iapProductResults.addAll(products);
            billingHelper.skuDetailsList.addAll(list);

            if (billingHelper.iapProductResultResponseListener != null) {
                // Receives a copy of the whole cache, including products from an earlier response
                // of the other type.
                billingHelper.iapProductResultResponseListener.onProductResultResponse(true, "", new ArrayList<>(billingHelper.iapProductResults));
            }
        } else {
            Log.d("LZzz!PAY","[小米支付]查询失败！！！" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            if (billingHelper.iapProductResultResponseListener != null) {
                // The flag passed here is always false because it was reset at the top, and the
                // list passed is the helper's live cache rather than a copy.
                billingHelper.iapProductResultResponseListener.onProductResultResponse(billingHelper.productPreLoaded, "", billingHelper.iapProductResults);
            }
        }
    }
}
