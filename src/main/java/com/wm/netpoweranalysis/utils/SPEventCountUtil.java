/*
 * Static typed reads and writes, plus clear, over one private SharedPreferences file. Each call
 * gets the preferences through the app context. Reads fall back to a default, and writes are
 * skipped when no preferences object is available. The one-argument getters use fixed defaults:
 * false, -1 for numbers and "" for strings.
 */
package com.wm.netpoweranalysis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import o5.AppRuntime;

public final class SPEventCountUtil {

    /**
     * Holds the last preferences object obtained. It is kept when the context is null, so calls
     * then use the earlier object, or defaults and skipped writes if none was ever obtained.
     */
    private static SharedPreferences sp;
    /**
     * This name is not the one getSp opens.
     */
    public static final String SP_NAME_EVENT_TOTAL_COUNT = "np_event_total_count";

    /**
     * Fetches the preferences again on each call. Android returns the same instance for the same
     * file name within a process.
     */
    private static SharedPreferences getSp() {
        Context context = AppRuntime.getInstance().getContext();
        if (context != null) {
            sp = context.getSharedPreferences("sp_name_event_count", Context.MODE_PRIVATE);
        }
        return sp;
    }

    private SPEventCountUtil() {
    }

    public static boolean getBoolean(final String key) {
        return getBoolean(key, false);
    }

    public static float getFloat(final String key) {
        // A stored -1 cannot be told apart from a missing key through this overload.
        return getFloat(key, -1f);
    }

    public static int getInt(final String key) {
        return getInt(key, -1);
    }

    public static long getLong(final String key) {
        return getLong(key, -1L);
    }

    public static String getString(final String key) {
        return getString(key, "");
    }

    public static boolean getBoolean(final String key, final boolean defaultValue) {
        if (getSp() == null) {
            return defaultValue;
        }
        // SharedPreferences throws ClassCastException if the key holds a value of another type.
        return getSp().getBoolean(key, defaultValue);
    }

    public static float getFloat(final String key, final float defaultValue) {
        if (getSp() == null) {
            return defaultValue;
        }
        return getSp().getFloat(key, defaultValue);
    }

    public static int getInt(final String key, final int defaultValue) {
        if (getSp() == null) {
            return defaultValue;
        }
        return getSp().getInt(key, defaultValue);
    }

    public static long getLong(final String key, final long defaultValue) {
        if (getSp() == null) {
            return defaultValue;
        }
        return getSp().getLong(key, defaultValue);
    }

    public static String getString(final String key, final String defaultValue) {
        if (getSp() == null) {
            return defaultValue;
        }
        return getSp().getString(key, defaultValue);
    }

    public static void putBoolean(final String key, final boolean value) {
        if (getSp() == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(key, value);
        // apply updates memory at once and writes to disk in the background without reporting
        // failure.
        editor.apply();
    }

    public static void putFloat(final String key, final float value) {
        if (getSp() == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void putInt(final String key, final int value) {
        if (getSp() == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(final String key, final long value) {
        if (getSp() == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(final String key, final String value) {
        if (getSp() == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 清除所有数据
     */
    public static void clear() {
        if (getSp() == null) {
            return;
        }
        // Removes every key in this one preferences file, with the same background write as the
        // put methods.
        getSp().edit().clear().apply();
    }

}
