/*
 * Writes both values in one edit to the private "date_Profess" file (mode 0 is MODE_PRIVATE);
 * apply saves them asynchronously.
 */
package app.tuner;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class DatePrefs {
    public static void saveProfessionalSettings(Context context, boolean isProf, int firstType) {
        SharedPreferences.Editor editor = context.getSharedPreferences("date_Profess", 0).edit();
        editor.putBoolean("Professional", isProf);
        editor.putInt("first", firstType);
        editor.apply();
    }
}
