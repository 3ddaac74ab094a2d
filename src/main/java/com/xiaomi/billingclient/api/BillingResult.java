package com.xiaomi.billingclient.api;

/**
 * Class will return result and message by billing operation.
 */
public class BillingResult {
    /**
     * Builder to define parameters for build BillingResult
     */
    public static class Builder {
        /**
         * Defaults to 0, which BillingResponseCode defines as OK, so a result built without
         * setResponseCode reads as success.
         */
        private int code;
        /**
         * Null unless setDebugMessage is called.
         */
        private String message;

        private Builder() {

        }

        /**
         * Builds the BillingResult from the values set on this builder.
         */
        public BillingResult build() {
            return new BillingResult(this);
        }

        /**
         * set debug message
         *
         * @param message BillingResult debug message
         */
        public Builder setDebugMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * set BillingResult response code
         *
         * @param code response code
         */
        public Builder setResponseCode(int code) {
            this.code = code;
            return this;
        }

    }

    private final int errCode;
    private final String errMsg;

    private BillingResult(Builder builder) {
        this.errCode = builder.code;
        this.errMsg = builder.message;
    }

    public String getDebugMessage() {
        return this.errMsg;
    }

    public int getResponseCode() {
        return this.errCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

}
