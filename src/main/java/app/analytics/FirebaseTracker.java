package app.analytics;

import android.os.Bundle;

/**
 * An analytics provider that takes Firebase-style events.
 */
interface FirebaseTracker {
    /**
     * The event's parameters are carried in the Bundle under their keys.
     */
    void logFirebase(String eventName, Bundle params);
}
