/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package com.xiaomi.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** One product of the store, priced in US dollars. */
public class SkuDetails {
    private final String sku;
    private final String type;
    private final PricingPhase price;

    public SkuDetails(String sku, String type, long priceMicros) {
        this.sku = sku;
        this.type = type;
        this.price = new PricingPhase(priceMicros);
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    /**
     * Here the title is the product id. The SDK gives the title set for the product in the store.
     */
    public String getTitle() {
        return sku;
    }

    public PricingPhase getOneTimePurchaseOfferDetails() {
        return BillingClient.SkuType.INAPP.equals(type) ? price : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.SkuType.SUBS.equals(type) ? Collections.singletonList(new SubscriptionOfferDetails(this)) : null;
    }

    public static class SubscriptionOfferDetails {
        private final SkuDetails details;

        SubscriptionOfferDetails(SkuDetails details) {
            this.details = details;
        }

        public String getOfferToken() {
            return "offer-" + details.sku;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(details.price);
        }
    }

    public static class PricingPhases {
        private final PricingPhase phase;

        PricingPhases(PricingPhase phase) {
            this.phase = phase;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(phase);
        }
    }

    public static class PricingPhase {
        private final long priceMicros;

        PricingPhase(long priceMicros) {
            this.priceMicros = priceMicros;
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }

        /**
         * This stub always returns USD. The SDK reports the currency the store priced the product
         * in.
         */
        public String getPriceCurrencyCode() {
            return "USD";
        }

        public String getFormattedPrice() {
            return String.format(Locale.US, "$%.2f", priceMicros / 1e6);
        }
    }
}
