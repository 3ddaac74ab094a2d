/*
 * Reports a purchase history query: a success flag, a message and the orders found.
 */
package com.velrania.pay.base.listener;

import com.velrania.pay.base.order.IAPPurchaseOrder;

import java.util.List;

public interface IAPQueryPurchaseResponseListener {
    void onQueryPurchaseResponse(Boolean isSuccess, String msg, List<IAPPurchaseOrder> orders);
}
