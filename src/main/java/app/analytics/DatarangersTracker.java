package app.analytics;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * An analytics provider that takes JSON events and purchase reports.
 */
interface DatarangersTracker {
    /**
     * One purchase report; success separates a failed payment from a completed one.
     */
    void trackPurchase(HashMap extras, String eventName, String contentId, String source, int count, String payChannel, String currency, boolean success, double amount);

    void trackDatarangers(String eventName, JSONObject params);
}
