/*
 * Generic callback that receives either a result of type T or an error code and message.
 */
package com.velrania.pay.base.iap;

public interface IRequestListener<T> {
    void onSuccess(T result);

    void onFailed(int code, String message);
}
