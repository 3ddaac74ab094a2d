/*
 * Static accessors for user settings kept in the private SharedPreferences file
 * "pref_kkz_settings", fetched from the application singleton on each call. Each getter passes its
 * own default for when the key is absent. Each setter writes with apply(), so the in-memory value
 * changes at once while the disk write is asynchronous.
 */
package app.ui.setting;

import android.content.Context;
import android.content.SharedPreferences;

import app.core2.MetronomeManager;
import com.example.liusheng.metronome.appBase.MApplocation;

public abstract class SettingsPrefs {

    public static boolean isBeatSilent() {
        return getPrefs().getBoolean("key_control_beat_silent", false);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    /**
     * Defaults to true, unlike the silent and background flags, which default to false.
     */
    public static boolean isTempoMode() {
        return getPrefs().getBoolean("key_tempo_mode", true);
    }

    /**
     * Looked up on each call instead of being held in a field, and every getter and setter goes
     * through here.
     */
    private static SharedPreferences getPrefs() {
        return MApplocation.getInstance().getSharedPreferences("pref_kkz_settings", Context.MODE_PRIVATE);
    }
    public static boolean isProBeatVisible() {
        return getPrefs().getBoolean("key_pro_beat_visible", true);
    }

    public static void setBeatSilent(boolean silent) {
        getEditor().putBoolean("key_control_beat_silent", silent).apply();
        // Besides persisting the flag, this passes the same value to the MetronomeManager
        // singleton's setLooping, so the running metronome changes without rereading preferences.
        MetronomeManager.getInstance().setLooping(silent);

    }

    public static void setProBeatVisible(boolean visible) {
        getEditor().putBoolean("key_pro_beat_visible", visible).apply();
    }

    public static void setStopInBackground(boolean stop) {
        getEditor().putBoolean("key_stop_in_background", stop).apply();
    }

    public static void setTempoMode(boolean enabled) {
        getEditor().putBoolean("key_tempo_mode", enabled).apply();
    }

    public static boolean isStopInBackground() {
        return getPrefs().getBoolean("key_stop_in_background", false);
    }
}
