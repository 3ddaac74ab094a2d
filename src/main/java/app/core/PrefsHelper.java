/*
 * Reads and writes typed values in the "share_data" preferences file, choosing the getter or
 * putter from the runtime type of the default or value passed in. A null context falls back to the
 * application context, and the Default variants bind the context to MApplocation.getInstance().
 * Every write ends in EditorApplier, which uses apply when reflection finds it and commit
 * otherwise. Callers must cast the Object result to the type of the default they passed.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.liusheng.metronome.appBase.MApplocation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 键值持久化:存储在名为share_data的SharedPreferences中
 */
public abstract class PrefsHelper {
    /**
     * 根据defaultValue的数据类型来读取文件中对应key的值。
     * 也就是说,数据类型决定值的类型喔!!!
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // A null context is replaced by the application context, so callers without a Context
        // still reach the same file.
        SharedPreferences preferences = (context == null ? MApplocation.getAppContext() : context).getSharedPreferences("share_data", Context.MODE_PRIVATE);
        Object value;
        if (defaultValue instanceof String) {
            value = preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = preferences.getLong(key, (Long) defaultValue);
        } else {
            // Any other default type, for example a Double, skips the file and returns the default
            // unchanged.
            value = defaultValue;
        }
        return value;
    }

    /**
     * For example getDefault("soundid", 0) passes an Integer, so getInt runs and an Integer comes
     * back.
     */
    public static Object getDefault(String key, Object defaultValue) {
        return get(MApplocation.getInstance(), key, defaultValue);
    }


    /**
     * 根据value的数据类型来存储键值对
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences preferences = (context == null ? MApplocation.getAppContext() : context).getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored as their toString text, so reading them back needs a String
            // default; a null value throws NullPointerException here.
            editor.putString(key, value.toString());
        }

        PrefsHelper.EditorApplier.applyOrCommit(editor);
    }


    public static void putDefault(String key, Object value) {
        put(MApplocation.getInstance(), key, value);
    }

    /**
     * 优先通过反射调用apply,不可用时退回commit
     */
    private abstract static class EditorApplier {
        /**
         * Looked up once when the nested class is loaded; stays null when no public no-argument
         * apply exists.
         */
        private static final Method applyMethod = lookupApplyMethod();

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // The return after a successful apply keeps commit from also writing the same
                    // edit.
                    applyMethod.invoke(editor, new Object[0]);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply is missing or its reflective call threw one of the caught
            // exceptions; commit writes synchronously.
            editor.commit();
        }

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }
}
