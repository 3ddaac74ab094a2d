package tracker;

import android.content.Context;
import android.os.Bundle;

/** One analytics backend that TrackManager fans events out to. */
public interface Tracker {
    void init(Context context);

    void logEvent(Context context, String event, Bundle params);

    /**
     * The price is a double, so amounts are binary floating point rather than exact decimals.
     */
    void purchaseEvent(Context context, String currency, String orderId, int count, double price);
}
