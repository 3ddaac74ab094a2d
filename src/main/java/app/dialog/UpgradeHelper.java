/*
 * Shows a fixed alert in the fragment's activity. The positive button has no listener, so it only
 * closes the dialog. requireActivity throws if the fragment is not attached.
 */
package app.dialog;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

import com.garteto.tuner.AppResources;

public abstract class UpgradeHelper {
    /**
     * Introduces the professional mode the tuner page's switch turns on.
     */
    public static void showUpgrade(Fragment fragment) {
        new AlertDialog.Builder(fragment.requireActivity())
                .setTitle(AppResources.string.professional_accuracy)
                .setMessage(AppResources.string.Professional_tips)
                .setPositiveButton(AppResources.string.yes, null)
                .show();
    }
}
