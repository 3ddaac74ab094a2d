/*
 * Holds the inputs for one purchase launch, built once through nested builders and read-only
 * afterwards. A caller fills BillingFlowParams.Builder, optionally attaching a
 * SubscriptionUpdateParams built the same way to replace an existing subscription, calls build()
 * and passes the result to BillingClient.launchBillingFlow. That method reads the getters to fill
 * either a direct dispatcher call, a service call or the extras of the ProxyBillingActivity
 * intent. The builders do no checks, so any field left unset reaches the launch as null, false or
 * zero.
 */
package com.xiaomi.billingclient.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class to construct parameters for billing flow.
 */
public class BillingFlowParams {
    /**
     * Parameters for updating an existing subscription.
     */
    public static class SubscriptionUpdateParams {
        /**
         * Sent as the launch extras oldPurchaseToken and subscriptionReplaceMode, but only on the
         * ProxyBillingActivity branch and only when update params were attached.
         */
        private final String mOldPurchaseToken;
        private final int mSubscriptionReplacementMode;
        /**
         * The plan type to replace in user's subscription.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ReplacementMode {
            /**
             * These values are not contiguous: no constant uses 4, and DEFERRED is 6 while
             * IMMEDIATE_AND_CHARGE_FULL_PRICE is 5.
             */
            int IMMEDIATE_WITH_TIME_PRORATION = 1;
            int IMMEDIATE_AND_CHARGE_PRORATED_PRICE = 2;
            int IMMEDIATE_WITHOUT_PRORATION = 3;
            int DEFERRED = 6;
            int IMMEDIATE_AND_CHARGE_FULL_PRICE = 5;
        }

        /**
         * Builder for subscription updating
         */
        public static final class Builder {
            private String oldPurchaseToken;
            /**
             * Left unset, this stays 0, which matches none of the ReplacementMode constants;
             * nothing here rejects it or any other value.
             */
            private int subscriptionReplacementMode;

            /**
             * @param oldPurchaseToken purchase token for old plan
             */
            public Builder setOldPurchaseToken(String oldPurchaseToken) {
                this.oldPurchaseToken = oldPurchaseToken;
                return this;
            }

            /**
             * subscription replace mode define with {@link SubscriptionUpdateParams.ReplacementMode}
             * @param subscriptionReplacementMode replace mode
             */
            public Builder setSubscriptionReplacementMode(int subscriptionReplacementMode) {
                this.subscriptionReplacementMode = subscriptionReplacementMode;
                return this;
            }

            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams(this);
            }
        }

        /**
         * Copies the builder's current values, so calling a setter on the same builder after
         * build() does not change an instance already built.
         */
        private SubscriptionUpdateParams(Builder builder) {
            this.mOldPurchaseToken = builder.oldPurchaseToken;
            this.mSubscriptionReplacementMode = builder.subscriptionReplacementMode;
        }

        /**
         * get purchase token of old plan which you want to update
         */
        public String getOldPurchaseToken() {
            return mOldPurchaseToken;
        }

        /**
         * get replace mode
         */
        public int getSubscriptionReplacementMode() {
            return mSubscriptionReplacementMode;
        }

        public static Builder newBuilder() {
            return new Builder();
        }
    }

    public static class Builder {
        /**
         * Required in practice: launchBillingFlow calls getSku() and getType() on it without a
         * null check, so a launch built without SkuDetails fails with a NullPointerException.
         */
        private SkuDetails skuDetails;
        private SubscriptionUpdateParams subscriptionUpdateParams;
        /**
         * Defaults to false; only the ProxyBillingActivity launch branch reads it, as the
         * isOfferPersonalized extra.
         */
        private boolean isOfferPersonalized;
        /**
         * Together with the profile id, this is passed on every launch branch: to the direct
         * dispatcher, to the service's launchPayment, or as an intent extra.
         */
        private String obfuscatedAccountId;
        private String obfuscatedProfileId;
        /**
         * On the service branch, used by plugins older than 113, this goes to the service through
         * its own setWebHookUrl call just before launchPayment; the other branches pass it
         * alongside the SKU.
         */
        private String webHookUrl;
        /**
         * Only the ProxyBillingActivity branch sends this, as the offerToken extra; the direct and
         * service branches ignore it.
         */
        private String offerToken;

        /**
         * Private, so instances come only from BillingFlowParams.newBuilder().
         */
        private Builder() {
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }

        public Builder setIsOfferPersonalized(boolean isOfferPersonalized) {
            this.isOfferPersonalized = isOfferPersonalized;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            this.obfuscatedAccountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            this.obfuscatedProfileId = profileId;
            return this;
        }

        /**
         * @param offerToken offer token
         */
        public Builder setOfferToken(String offerToken) {
            this.offerToken = offerToken;
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) {
            this.subscriptionUpdateParams = subscriptionUpdateParams;
            return this;
        }

        public Builder setWebHookUrl(String webHookUrl) {
            this.webHookUrl = webHookUrl;
            return this;
        }

    }

    private final boolean mIsOfferPersonalized;
    private final SkuDetails mSkuDetails;
    private final SubscriptionUpdateParams mSubscriptionUpdateParams;
    private final String mObfuscatedAccountId;
    private final String mObfuscatedProfileId;
    private final String mWebHookUrl;
    private final String mOfferToken;

    /**
     * Stores references, not copies: the SkuDetails and SubscriptionUpdateParams objects are
     * shared with the caller.
     */
    private BillingFlowParams(Builder builder) {
        this.mSkuDetails = builder.skuDetails;
        this.mSubscriptionUpdateParams= builder.subscriptionUpdateParams;
        this.mIsOfferPersonalized = builder.isOfferPersonalized;
        this.mObfuscatedAccountId = builder.obfuscatedAccountId;
        this.mObfuscatedProfileId = builder.obfuscatedProfileId;
        this.mWebHookUrl = builder.webHookUrl;
        this.mOfferToken = builder.offerToken;
    }

    /**
     * returns current status of is offer personalize
     */
    public boolean isOfferPersonalized() {
        return mIsOfferPersonalized;
    }

    /**
     * returns current offer token
     */
    public String getOfferToken() {
        return mOfferToken;
    }

    /**
     * get obfuscated account id set by {@link BillingFlowParams.Builder#setObfuscatedAccountId(String)}
     */
    public String getObfuscatedAccountId() {
        return mObfuscatedAccountId;
    }

    /**
     * get obfuscated profile id set by {@link BillingFlowParams.Builder#setObfuscatedProfileId(String)}
     */
    public String getObfuscatedProfileId() {
        return mObfuscatedProfileId;
    }

    /**
     * get webHook url set by {@link BillingFlowParams.Builder#setWebHookUrl(String)}
     */
    public String getWebHookUrl() {
        return mWebHookUrl;
    }

    /**
     * get {@link SkuDetails} set by {@link BillingFlowParams.Builder#setSkuDetails(SkuDetails)}
     */
    public SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    /**
     * get {@link SubscriptionUpdateParams} set by {@link BillingFlowParams.Builder#setSubscriptionUpdateParams(SubscriptionUpdateParams)}
     */
    public SubscriptionUpdateParams getSubscriptionUpdateParams() {
        return mSubscriptionUpdateParams;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
