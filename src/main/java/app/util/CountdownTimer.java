/*
 * Runs one shared countdown toward an absolute deadline in epoch milliseconds, and reports it to
 * registered listeners on the main thread. start keeps the deadline in SettingsStore under
 * "start_time", so a countdown survives until it finishes and is then resumed rather than
 * restarted. startAt posts a runnable that reposts itself once a second and reports the remaining
 * seconds until the deadline passes. At that point the finish step clears both the in-memory
 * deadline and the stored one. All listener callbacks go through the main-looper handler, so they
 * run in the order they were posted.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import settings.SettingsStore;

public class CountdownTimer {
    private static volatile CountdownTimer instance;
    private final List<Listener> listeners;
    private final Handler handler;
    private Runnable tickRunnable;
    /**
     * Deadline in epoch milliseconds; -1 means no countdown has been set or the last one has
     * finished.
     */
    private long endTime = -1;

    private CountdownTimer() {
        this.listeners = new ArrayList<>();
        this.handler = new Handler(Looper.getMainLooper());
        this.endTime = -1;
    }

    /**
     * Always 1000 ms, whatever time remains, so each tick is one second apart.
     */
    private long getTickInterval(long l) {
        return 1000;
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static CountdownTimer getInstance() {
        if (instance == null) {
            synchronized (CountdownTimer.class) {
                if (instance == null) {
                    instance = new CountdownTimer();
                }
            }
        }
        return instance;
    }

    /**
     * Iterates over a copy so a listener can unregister itself during onFinish. Clearing
     * start_time to 0 is what lets the next start call write a fresh deadline.
     */
    private void notifyFinish() {
        this.handler.post(() -> {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onFinish();
            }
            endTime = -1;
            SettingsStore.getInstance().putLong("start_time", 0L);
        });
    }

    private void notifyTick(long remainingTime) {
        this.handler.post(() -> {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onTick(remainingTime);
            }
        });
    }

    private void notifyRemaining(final long remainingTime) {
        this.handler.post(() -> {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onRemaining(remainingTime);
            }
        });
    }

    /**
     * Rounds up to whole seconds. For example, 1500 ms left gives (1500+999)/1000 = 2, and 1 ms
     * left gives 1. Just past the deadline, Java's truncation toward zero gives 0; for example,
     * -500 ms gives 499/1000 = 0.
     */
    public long getRemainingSeconds() {
        if (this.endTime < 0) {
            return -1;
        }
        long now = System.currentTimeMillis();
        return (this.endTime - now + 999) / 1000;
    }

    /**
     * Duplicate listeners are ignored. A new listener hears about the current state at once. It
     * gets onRemaining while time is left, or onFinish if the deadline has passed but has not yet
     * been cleared back to -1.
     */
    public void registerCallback(Listener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
            long remainingSeconds = getRemainingSeconds();
            Log.e("SBI-->", "registerCallback: " + remainingSeconds);
            if (remainingSeconds > 0) {
                listener.onRemaining(remainingSeconds);
            } else if (this.endTime > 0) {
                listener.onFinish();
            }
        }
    }

    /**
     * l is a duration in seconds. It is only used when no deadline is stored, so calling start
     * again mid-countdown resumes the stored deadline. If the stored deadline is already past,
     * onFinish fires, and that resets the stored value.
     */
    public void start(long l) {
        if (SettingsStore.getInstance().getLong("start_time", 0L) == 0) {
            SettingsStore.getInstance().putLong("start_time", System.currentTimeMillis() + l * 1000);
        }
        if (SettingsStore.getInstance().getLong("start_time", 0L) > (System.currentTimeMillis())) {
            startAt(SettingsStore.getInstance().getLong("start_time", 0L));
        } else {
            notifyFinish();
        }
    }

    /**
     * Cancels any earlier tick chain first, so two chains never run at once. The onTick post is
     * queued before the first tick, so listeners get onTick before the first onRemaining.
     */
    public synchronized void startAt(final long time) {
        stopTicking();
        this.endTime = time;
        notifyTick(getRemainingSeconds());
        this.tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Locks the outer timer so a tick cannot interleave with startAt or stopTicking on
                // another thread.
                synchronized (CountdownTimer.this) {
                    long remainingSeconds = getRemainingSeconds();
                    if (remainingSeconds <= 0) {
                        notifyFinish();
                    } else {
                        notifyRemaining(remainingSeconds);
                        handler.postDelayed(this, getTickInterval(remainingSeconds));
                    }
                }
            }
        };
        this.handler.post(this.tickRunnable);
    }

    /**
     * Only removes pending ticks. endTime stays set and no listener is told.
     */
    public synchronized void stopTicking() {
        if (tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
            tickRunnable = null;
        }
    }

    public void unregisterCallback(Listener listener) {
        this.listeners.remove(listener);
    }

    /**
     * onTick comes once when a countdown starts, onRemaining comes once per second, and onFinish
     * comes when the deadline is reached.
     */
    public interface Listener {
        void onTick(long remainingTime);

        void onRemaining(long remainingSeconds);

        void onFinish();
    }
}
