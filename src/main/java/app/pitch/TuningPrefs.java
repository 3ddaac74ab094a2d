/*
 * Static helpers that read the default shared preferences of the application held by AppContext;
 * getString returns def when the key is absent.
 */
package app.pitch;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class TuningPrefs {
    public static SharedPreferences getDefaultPreferences(){
        return PreferenceManager.getDefaultSharedPreferences(app.state.AppContext.getApplication());
    }

    public static String getString(String key, String def){
        return getDefaultPreferences().getString(key, def);
    }
}
