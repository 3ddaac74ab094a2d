package app.analytics;

import java.util.Map;

import org.json.JSONObject;

/**
 * The app's own report server provider: JSON events and the common parameters sent with them.
 */
interface GartetoTracker {
    void trackGarteto(String eventName, JSONObject params);

    /**
     * The common parameters sent with each event, as a raw Map.
     */
    Map getParams();
}
