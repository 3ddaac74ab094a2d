/*
 * Converts dp to pixels with the system display density; the context argument is not read.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

public abstract class DensityUtil {
    public static int dpToPx(Context ctx, float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // so 28.
        return (int) (dp * density + 0.5F);
    }

    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }
}
