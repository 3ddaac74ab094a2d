/*
 * Boolean flags kept in PrefsHelper's store: a key never written reads as false, and setTrue can
 * only raise a flag, never clear it.
 */
package app.core;

import android.content.Context;

/**
 * 布尔值持久化封装
 */
public abstract class BooleanPrefs {
    public static boolean getBoolean(String key) {
        return (Boolean) PrefsHelper.getDefault(key, Boolean.valueOf(false));
    }

    public static void setTrue(Context context, String key) {
        PrefsHelper.put(context, key, Boolean.valueOf(true));
    }
}
