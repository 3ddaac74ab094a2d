package analytics;

import android.os.Bundle;

import app.track.TrackManager;

/**
 * The app's event log: each event goes to the trackers TrackManager started (none before
 * AppInitializer runs, so events are then dropped).
 */
public class Analytics {
    /**
     * @param params key, value pairs; a lone value is stored under "value"
     */
    public static void logEvent(String event, String... params) {
        Bundle bundle = new Bundle();
        // A single value is stored as "value": logEvent("x", "a") gives value=a. No params gives
        // an empty bundle.
        if (params != null && params.length == 1) {
            bundle.putString("value", params[0]);
        } else if (params != null) {
            // Pairs only; an odd trailing key is dropped. ("k1", "v1", "k2") gives only k1=v1.
            for (int i = 0; i + 1 < params.length; i += 2) {
                bundle.putString(params[i], params[i + 1]);
            }
        }
        TrackManager.getInstance().logEvent(TrackManager.getInstance().getContext(), event, bundle);
    }
}
