/*
 * Switches the status bar's icons between dark and light by setting or clearing one system-UI flag
 * on the activity's decor view; setStatusBarStyle only forwards to setLightMode.
 */
package app.util;

import android.app.Activity;
import android.view.View;

/**
 * Dark status-bar icons for light skins, light icons for dark ones.
 */
public class StatusBarHelper {

    public static void setLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The other visibility flags are kept, because only this one bit is set or cleared.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarStyle(Activity activity, boolean light) {
        setLightMode(activity, light);
    }
}
