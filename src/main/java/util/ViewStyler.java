package util;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

/**
 * Styles the splash progress bar from a resource: a drawable becomes the bar, a colour tints it.
 */
public class ViewStyler {

    public static void setProgressColor(ProgressBar progressBar, int resId) {
        // getResourceTypeName throws NotFoundException for an unknown id, and any type but
        // "drawable", such as "color", takes the tint branch.
        if ("drawable".equals(progressBar.getResources().getResourceTypeName(resId))) {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(progressBar.getContext(), resId));
        } else {
            progressBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(progressBar.getContext(), resId)));
        }
    }
}
