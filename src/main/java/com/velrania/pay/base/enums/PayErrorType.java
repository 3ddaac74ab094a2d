/*
 * Payment error kinds, each carrying a string code returned by getCode.
 */
package com.velrania.pay.base.enums;

public enum PayErrorType {
    PAYMENT_CANCELLED("payment_cancelled");

    private final String code;

    PayErrorType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
