package ad.core;

import android.util.Log;

/** Hears ad events the SDK reports; it logs them. */
public class AdEventListener {
    /**
     * Logs "platform event" at debug level and does nothing else.
     */
    public void onEvent(String event, String platform) {
        Log.d("LZzz!AD", platform + " " + event);
    }
}
