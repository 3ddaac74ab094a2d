package util;

import android.content.Context;
import android.content.SharedPreferences;

import config.AppConfig;

/**
 * The one store of the common flags (privacy consent, login state), readable before the app's
 * start-up chain runs.
 */
public class PrefStore {
    /**
     * The methods are static; the instance exists only for put().
     */
    private static final PrefStore instance = new PrefStore();

    public static PrefStore getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        // A separate file from SettingsStore's default store, looked up on each call.
        return AppConfig.getInstance().getContext().getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Stores a boolean, int or string under the type of the value. */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else {
            // Every other type, including Long, Float and null, is stored as its String.valueOf
            // text, so null becomes "null".
            putString(key, String.valueOf(value));
        }
    }
}
