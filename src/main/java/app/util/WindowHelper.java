/*
 * Styles an activity's status bar: init paints it white, and setStatusBarLight hands the light
 * flag to StatusBarHelper.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;

public abstract class WindowHelper {

    public static void applyScreenFlag(Activity activity, boolean flag) {
    }

    /** A white status bar for the light web screens. */
    public static void init(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
    }

    public static void setStatusBarLight(Activity activity, boolean light) {
        StatusBarHelper.setLightMode(activity, light);
    }
}
