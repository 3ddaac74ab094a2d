package com.example.liusheng.metronome.lifecycle;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.example.liusheng.metronome.Model.Cycle;

import app.core2.MetronomeManager;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.setting.SettingsPrefs;

/**
 * Pauses the metronome when the app goes to the background while the
 * "stop in background" setting is on, and restarts it with the current
 * settings when the app returns to the foreground, if it was paused here.
 */
public final class SIBLifecycleChecker implements LifecycleObserver {

    /**
     * Volatile so the double-checked locking in getInstance2 never publishes a half-built
     * instance.
     */
    private static volatile SIBLifecycleChecker instance;

    // Whether lifecycle handling is active; also set on every foreground event.
    private static final AtomicBoolean enabled = new AtomicBoolean(false);

    // Tracks whether we intentionally paused in background.
    // Restore only happens if we paused.
    private final AtomicBoolean flushed = new AtomicBoolean(false);

    private SIBLifecycleChecker() {
        // Blocks a second construction via reflection once the singleton exists.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to create an instance.");
        }
    }

    public static SIBLifecycleChecker getInstance2() {
        if (instance == null) {
            synchronized (SIBLifecycleChecker.class) {
                if (instance == null) {
                    instance = new SIBLifecycleChecker();
                }
            }
        }
        return instance;
    }

    private int getBpm() {
        return MetronomeManager.getInstance().getBpm();
    }

    private Cycle getCycle() {
        return MetronomeManager.getInstance().getCycle();
    }

    /**
     * Pauses, re-applies the current BPM and cycle, then plays again, so playback restarts with
     * the values the manager holds now.
     */
    private void syncSettings() {
        MetronomeManager.getInstance().pause();
        MetronomeManager.getInstance().setBpm(getBpm());
        MetronomeManager.getInstance().setCycle(getCycle());
        MetronomeManager.getInstance().play();
    }

    /** Enable or disable lifecycle management. */
    public static void setEnabled(boolean enable) {
        enabled.set(enable);
    }

    public void flushIfNeeded() {
        // Only pauses when vocal playback runs; otherwise nothing is flagged and nothing is
        // restored later.
        if (MetronomeManager.getInstance().isVocalRunning()) {
            MetronomeManager.getInstance().pause();
            flushed.set(true);
        }
    }

    public void restoreIfNeeded() {
        int bpm = getBpm();
        // Skips the restore when the BPM is outside 20 to 399 or there is no cycle.
        if (bpm < 20 || bpm >= 400) return;
        Cycle cycle = getCycle();
        if (cycle == null) return;

        // Re-apply the settings if we intentionally paused.
        if (!MetronomeManager.getInstance().isVocalRunning() && flushed.get()) {
            syncSettings();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackground() {
        Log.e("SBI-->", "onAppBackground: ");
        // The first ON_STOP before enabling is ignored, so nothing gets paused.
        if (!enabled.get()) return;
        // Reset on each background event so a pause from an earlier cycle can't trigger a restore.
        flushed.set(false);

        // If "stop in background" is enabled, pause sound and remember paused state.
        // Otherwise the sound keeps running in background.
        if (SettingsPrefs.isStopInBackground()) {
            flushIfNeeded();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForeground() {
        if (enabled.get() && SettingsPrefs.isStopInBackground()) {
            restoreIfNeeded();
        }
        // Set after the check, so the first foreground event never restores but enables handling
        // for the events that follow.
        enabled.set(true);
    }

}
