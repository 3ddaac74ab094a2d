/*
 * Caches one store object per preferences name in a static map, with null standing for the default
 * preferences. Every factory method ends in getInstance(name). A store keeps only its name and
 * looks up SharedPreferences through AppConfig's context on each read or write, so AppConfig must
 * be built first. Writes use apply().
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import config.AppConfig;

/**
 * Typed access to the app's settings: the default store, or a named one for per-game records.
 */
public class SettingsStore {
    /**
     * Keyed by name, with null as the key of the default store, which HashMap allows.
     */
    private static final Map<String, SettingsStore> stores = new HashMap<>();
    private final String name;

    private SettingsStore(String name) {
        this.name = name;
    }

    /** The default settings store. */
    public static SettingsStore getInstance() {
        return getInstance(null);
    }

    /** The store kept in the preferences file of the given name. */
    public static synchronized SettingsStore getInstance(String name) {
        // The method is synchronized, so concurrent first calls for one name still create a single
        // store.
        SettingsStore store = stores.get(name);
        if (store == null) {
            store = new SettingsStore(name);
            stores.put(name, store);
        }
        return store;
    }

    /**
     * getDefault and defaults are other names for getInstance(). forName, getStore and open
     * likewise all call getInstance(name).
     */
    public static SettingsStore getDefault() {
        return getInstance();
    }

    public static SettingsStore defaults() {
        return getInstance();
    }

    public static SettingsStore forName(String name) {
        return getInstance(name);
    }

    public static SettingsStore getStore(String name) {
        return getInstance(name);
    }

    public static SettingsStore open(String name) {
        return getInstance(name);
    }

    private SharedPreferences prefs() {
        Context context = AppConfig.getInstance().getContext();
        // Resolved on every call, not cached. A null name picks the default preferences; any other
        // name picks the private file of that name.
        return name == null ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs().getFloat(key, def);
    }

    /** Reads a value stored with putFloat. */
    public double getDouble(String key) {
        // The value passes through a float, so a saved 120.1 comes back close to, not exactly,
        // 120.1. A missing key gives 0.
        return getFloat(key, 0f);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply() returns before the disk write finishes, yet a read made right after already sees
        // the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
