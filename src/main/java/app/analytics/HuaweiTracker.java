package app.analytics;

import android.os.Bundle;

/**
 * An analytics provider that takes Huawei-style events.
 */
interface HuaweiTracker {
    /**
     * Same shape as logFirebase: an event name and a Bundle of parameters.
     */
    void logHuawei(String eventName, Bundle params);
}
