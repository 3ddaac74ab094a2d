/* Stand-in for Google Play Billing (com.android.billingclient, not on Maven Central); see BillingClient. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** One product of the store, priced in US dollars. */
public final class ProductDetails {
    /**
     * Note on ProductDetails fields: getTitle returns the product id, where Play Billing returns
     * the product's own title.
     */
    private final String productId;
    private final String productType;
    private final PricingPhase price;

    ProductDetails(String productId, String productType, long priceMicros, String billingPeriod) {
        this.productId = productId;
        this.productType = productType;
        this.price = new PricingPhase(priceMicros, billingPeriod);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return productId;
    }

    String renewalPeriod() {
        return price.billingPeriod;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails(price) : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails(price)) : null;
    }

    public static class PricingPhase {
        final long priceMicros;
        private final String billingPeriod;

        PricingPhase(long priceMicros, String billingPeriod) {
            this.priceMicros = priceMicros;
            this.billingPeriod = billingPeriod;
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }

        /**
         * Always USD, and getFormattedPrice always uses a dollar format; Play Billing reports the
         * user's local currency and price.
         */
        public String getPriceCurrencyCode() {
            return "USD";
        }

        public String getFormattedPrice() {
            return String.format(java.util.Locale.US, "$%.2f", priceMicros / 1_000_000.0);
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }
    }

    public static final class OneTimePurchaseOfferDetails extends PricingPhase {
        OneTimePurchaseOfferDetails(PricingPhase price) {
            super(price.priceMicros, null);
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final PricingPhase price;

        SubscriptionOfferDetails(PricingPhase price) {
            this.price = price;
        }

        /**
         * Built from the price, where Play Billing hands out an opaque token.
         */
        public String getOfferToken() {
            return "offer-" + price.priceMicros;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(Collections.singletonList(price));
        }
    }
}
