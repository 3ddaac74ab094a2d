package app.tuner2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class Preferences {
    /**
     * Reads the default SharedPreferences through the global app context, so callers need no
     * Context.
     */
    public static SharedPreferences getDefaultPreferences(){
        return PreferenceManager.getDefaultSharedPreferences(application.AppContext.getContext());
    }

    public static String getString(String key, String def){
        return getDefaultPreferences().getString(key, def);
    }
}
