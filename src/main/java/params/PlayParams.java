package params;

import android.os.SystemClock;

/**
 * Tap tempo: the bpm of the mean interval between the recent taps. A pause of more than two
 * seconds starts a new series.
 */
public class PlayParams {
    private static final int MAX_TAPS = 5;
    private static final long RESET_MS = 2000;
    private final long[] taps = new long[MAX_TAPS];
    private int count;

    /** Returns the tapped bpm, or 0 until a second tap of the series gives an interval. */
    public int tap() {
        long now = SystemClock.uptimeMillis();
        // A pause is measured from the last tap, which sits in slot (count - 1) % MAX_TAPS of the
        // ring.
        if (count > 0 && now - taps[(count - 1) % MAX_TAPS] > RESET_MS) {
            count = 0;
        }
        taps[count % MAX_TAPS] = now;
        count++;
        int n = Math.min(count, MAX_TAPS);
        if (n < 2) {
            return 0;
        }
        // Oldest of the last n taps. For taps at 0, 500 and 1000 ms: (1000 - 0) / 2 = 500 ms, so
        // 120 bpm.
        long first = taps[(count - n) % MAX_TAPS];
        long interval = (now - first) / (n - 1);
        return interval > 0 ? (int) Math.round(60000d / interval) : 0;
    }
}
