/*
 * Reports one purchase attempt: a success flag, a message and the resulting order.
 */
package com.velrania.pay.base.listener;

import com.velrania.pay.base.order.IAPPurchaseOrder;

public interface IAPProductPurchaseResponseListener {
    void onProductPurchaseResponse(Boolean isSuccess, String msg, IAPPurchaseOrder order);
}
