package autorate;

import android.os.Handler;
import android.os.Looper;

/**
 * Tempo ramp: starts playback at the start bpm, then every interval moves the bpm one step toward
 * the target and stops there. Callbacks run on the main thread.
 */
public class AutoRateController {
    private static final AutoRateController instance = new AutoRateController();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AutoRateCallback callback;
    private int bpm;
    private int targetBpm;
    private int stepBpm;
    private long intervalMs;
    private int cycle;

    public static AutoRateController getInstance() {
        return instance;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // One step toward the target, never past it: from 100 toward 107 by 5 gives 105, then
            // 107.
            bpm = targetBpm > bpm ? Math.min(targetBpm, bpm + stepBpm) : Math.max(targetBpm, bpm - stepBpm);
            cycle++;
            // bpm is already updated when the callback runs.
            callback.onTickCycle(bpm);
            // No tick is posted once the target is reached, so the ramp ends by itself.
            if (bpm != targetBpm) {
                handler.postDelayed(this, intervalMs);
            }
        }
    };

    public void start(int startBpm, int targetBpm, int stepBpm, int intervalSeconds, AutoRateCallback callback) {
        // Cancels the previous ramp's pending tick and restart; only this class posts to this
        // handler.
        stop();
        this.callback = callback;
        this.bpm = startBpm;
        this.targetBpm = targetBpm;
        this.stepBpm = stepBpm;
        // Converted in long arithmetic.
        this.intervalMs = intervalSeconds * 1000L;
        // Counts from 1; each tick adds one, and onPlayRestart reads the value when it runs.
        this.cycle = 1;
        callback.onTickBeat(startBpm);
        // Posted, so the start tempo reaches the config before playback restarts.
        handler.post(() -> callback.onPlayRestart(cycle));
        if (startBpm != targetBpm) {
            handler.postDelayed(tick, intervalMs);
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public abstract static class AutoRateCallback {
        /** The ramp starts at this bpm. */
        public abstract void onTickBeat(int bpm);

        /** One interval has passed and the tempo moved to this bpm. */
        public abstract void onTickCycle(int bpm);

        public abstract void onPlayRestart(int cycle);
    }
}
