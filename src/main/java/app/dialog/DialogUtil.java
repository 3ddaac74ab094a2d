/*
 * Builds and shows a two-button message over the given activity. Each button calls the callback
 * directly, so the callback must not be null.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.common.DialogCallback;

public abstract class DialogUtil {
    /**
     * A message with OK (onConfirm) and Cancel (onCancel).
     */
    public static void showMessageDialog(Activity activity, String message, final DialogCallback callback) {
        // Both buttons dismiss the dialog after calling back. Back-press dismissal calls neither
        // method.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel())
                .show();
    }
}
