/*
 * Reports a product details lookup: a success flag, a message and the product results.
 */
package com.velrania.pay.base.listener;

import com.velrania.pay.base.product.IAPProductResult;

import java.util.List;

public interface IAPProductResultResponseListener {
    void onProductResultResponse(Boolean isSuccess, String msg, List<IAPProductResult> productResults);
}
