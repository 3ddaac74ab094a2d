/*
 * Looks up a string resource through the application instance.
 */
package app.util;

import com.example.liusheng.metronome.appBase.MApplocation;

public abstract class StringUtil {
    public static String getString2(int i){
        return MApplocation.getInstance().getString(i);
    }
}
