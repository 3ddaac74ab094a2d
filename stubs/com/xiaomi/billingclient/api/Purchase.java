/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package com.xiaomi.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/** A purchase, kept as the JSON the pay service reports it in. */
public class Purchase {
    private final JSONObject json;

    public Purchase(String json) {
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(json, e);
        }
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public List<String> getSkus() {
        return Collections.singletonList(json.optString("productId"));
    }

    /** Milliseconds since 1970, as text. */
    public String getPurchaseTime() {
        return json.optString("purchaseTime");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }
}
