package app.util;

import android.app.Activity;

public abstract class WindowHelper {

    public static void applyScreenFlag(Activity activity, boolean flag) {
    }

}
