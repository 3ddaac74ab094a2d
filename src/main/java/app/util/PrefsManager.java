/*
 * Lazily created singleton over the default shared preferences. It picks the typed getter or
 * setter from the runtime type of the default or value, and stores any type other than String,
 * Set, Integer, Boolean, Float or Long as Gson JSON text. A read that finds nothing tries an
 * in-memory LayeredCache, then the default, and writes whichever it found back to preferences. All
 * writes go through one shared editor, and allowSim decides whether each write is committed at
 * once or waits for commit.
 */
package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.liusheng.metronome.appBase.MApplocation;
import com.google.gson.Gson;

import java.util.Set;

public class PrefsManager {
  /**
   * The editor is made once and reused by every write, so edits from separate calls build up until
   * the next commit.
   */
  private final SharedPreferences prefs;
  private final SharedPreferences.Editor editor;
  private final LayeredCache memoryCache;
  private static PrefsManager instance;

  private PrefsManager() {
    memoryCache = new LayeredCache();
    prefs = PreferenceManager.getDefaultSharedPreferences(MApplocation.getAppContext());
    editor = prefs.edit();
  }

  public static PrefsManager getInstance() {
    if ((instance == null)) {
      instance = new PrefsManager();
    }
    return instance;
  }

  public Object get(String key, Object def) {
    return getValue(key, def, true);
  }

  /**
   * For a Gson-stored type, def must be non-null, because its class is the type the JSON is parsed
   * into.
   */
  public Object getValue(String key, Object def, boolean allowSim) {
    if (key == null) {
      return def;
    }

    Object value = null;
    if (def instanceof String) {
      value = prefs.getString(key, (String) def);
    } else if (def instanceof Set) {
      value = prefs.getStringSet(key, (Set<String>) def);
    } else if (def instanceof Integer) {
      value = prefs.getInt(key, (Integer) def);
    } else if (def instanceof Boolean) {
      value = prefs.getBoolean(key, (Boolean) def);
    } else if (def instanceof Float) {
      value = prefs.getFloat(key, (Float) def);
    } else if (def instanceof Long) {
      value = prefs.getLong(key, (Long) def);
    } else {
      Gson gson = new Gson();
      value = prefs.getString(key, null);
      value = gson.fromJson((String) value, def.getClass());
    }
    // Typed getters already fall back to def, so a null here mostly comes from the Gson branch
    // when the key is absent. The cache value, or else def, is then written back so the next read
    // finds it.
    if (null==value) {
      if ((value = memoryCache.get(key)) != null) {
        putValue(key, value, allowSim);
      }else {
        if (def != null) {
          putValue(key, def, allowSim);
        }
      }
    }
    return null==value?def:value;

  }

  public void put(String key, Object value) {
    putValue(key, value, true);
  }

  /**
   * With allowSim false the edit stays pending in the shared editor. Reads from prefs do not show
   * it until commit runs.
   */
  public void putValue(String key, Object value, boolean allowSim) {
    if (key == null) {
      return;
    }

    if (value instanceof String) {
      String _value = prefs.getString(key, null);
      editor.putString(key, (String) value);
    } else if (value instanceof Set) {
      boolean firstTime = prefs.getStringSet(key, null) == null;
      editor.putStringSet(key, (Set<String>) value);
    } else if (value instanceof Integer) {
      int _value = prefs.getInt(key, 0);
      editor.putInt(key, (Integer) value);
    } else if (value instanceof Boolean) {
      boolean _value = prefs.getBoolean(key, false);
      editor.putBoolean(key, (Boolean) value);
    } else if (value instanceof Float) {
      float _value = prefs.getFloat(key, 0.0f);
      editor.putFloat(key, (Float) value);
    } else if (value instanceof Long) {
      long _value = prefs.getLong(key, 0);
      editor.putLong(key, (Long) value);
    } else {
      Gson gson = new Gson();
      // Any other object is stored as its Gson JSON text, the form the Gson branch of getValue
      // parses back using the default's class.
      String raw = gson.toJson(value);
      Object _value = prefs.getString(key, null);
      _value = gson.fromJson((String) _value, value.getClass());
      editor.putString(key, raw);
    }
    if (allowSim) {
      commit();
    }
  }

  public void commit() {
    // commit writes synchronously on the calling thread and also flushes every edit left pending
    // by earlier calls with allowSim false.
    editor.commit();
  }
}
