/*
 * Asks for runtime permissions behind an explanatory dialog and returns whether every requested
 * permission is already granted. When any is missing, it shows a non-cancelable dialog and returns
 * false at once. The request itself happens later, from the dialog's confirm button. A preference
 * stored under possessionKey, which is also the permission name checked for rationale, records
 * that the request was shown.
 */
package app.core2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.core.PrefsHelper;

import com.example.liusheng.metronome.AppResources;

import androidx.core.app.ActivityCompat;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class PermissionDialogHelper {
    public boolean showPermissionDialog(Activity activity, String title, final String message, final int requestCode, String[] permissions, final String possessionKey) {
        if (EasyPermissions.hasPermissions(activity, permissions))
            return true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(AppResources.mipmap.ic_logo_launcher);
        builder.setTitle(title);
        builder.setCancelable(false);
        // The explanation with a request button appears when there is no key, the key was never
        // stored, its permission is already held, or the system still allows a rationale.
        if (TextUtils.isEmpty(possessionKey) || TextUtils.isEmpty((String) PrefsHelper.getDefault(possessionKey, "")) || EasyPermissions.hasPermissions(activity, possessionKey) || ActivityCompat.shouldShowRequestPermissionRationale(activity, possessionKey)) {
            builder.setMessage(message);
            builder.setPositiveButton(activity.getString(AppResources.string.confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    (new PermissionRequest.Builder(activity, requestCode, permissions)).setRationale(message).build().getHelper().directRequestPermissions(requestCode, permissions);
                    dialog.dismiss();
                    // Storing the key under its own name makes later calls see the request as
                    // already asked.
                    PrefsHelper.put(activity, possessionKey, possessionKey);
                }
            });
            builder.setNegativeButton(activity.getString(AppResources.string.cancel_prompt), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            // Permission was asked before and may not be asked again: point the user to the settings
            builder.setMessage(activity.getString(AppResources.string.setting_permission_prompt));
            builder.setPositiveButton(activity.getString(AppResources.string.confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // The result is false even if the user goes on to confirm, so callers learn the outcome
        // from the permission request result.
        builder.create().show();
        return false;
    }
}
