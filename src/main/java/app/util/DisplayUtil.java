/*
 * Reads the default display's metrics through WindowManager and returns its size in pixels, with
 * width at index 0 and height at index 1.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public abstract class DisplayUtil {

    public static int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int[] array = new int[2];
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        array[0] = outMetrics.widthPixels;
        array[1] = outMetrics.heightPixels;
        return array;
    }

}
