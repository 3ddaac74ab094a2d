package com.xiaomi.billingclient.api;

import java.util.List;

/** 
 * Class to construct parameters to query SKU details.
 *
 * @see BillingClient#querySkuDetailsAsync(SkuDetailsParams, SkuDetailsResponseListener)
 */
public class SkuDetailsParams {
    /**
     * Builder for SkuDetailsParams.
     */
    public static class Builder {
        /**
         * Null if setType is never called; querySkuDetailsAsync passes it on without a check.
         */
        private String type;
        /**
         * The caller's list is kept by reference, not copied, so later changes to it show through
         * getSkuList().
         */
        private List<String> list;

        private Builder() {
            
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(this);
        }

        /**
         * set skusList contain all skus
         *
         * @param skus product id list
         */
        public Builder setSkusList(List<String> skus) {
            this.list = skus;
            return this;
        }

        /**
         * set type of {@link BillingClient.SkuType}
         *
         * @param type set {@link BillingClient.SkuType#INAPP} or {@link BillingClient.SkuType#SUBS} or {@link BillingClient.SkuType#ALL}
         */
        public Builder setType(@BillingClient.SkuType String type) {
            this.type = type;
            return this;
        }
    }

    private final String skuType;
    private final List<String> skuList;

    
    private SkuDetailsParams(Builder builder) {
        this.skuType = builder.type;
        this.skuList = builder.list;
    }

    /**
     * returns the sku list
     */
    public List<String> getSkuList() {
        return skuList;
    }

    /**
     * get current skuType of {@link BillingClient.SkuType}
     */
    public String getSkuType() {
        return skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

}
