/*
 * Sorts runtime permission results into refused and refused-for-good, treating a refusal whose
 * rationale check returns false as permanent, and reports the outcome to a PermissionCallback. It
 * also lists which of given permissions are not yet granted and opens the app's system settings
 * page.
 */
package app.tuner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionUtil {
    /**
     * Only onAllGranted or onPermanentlyDenied are called here; when some permissions are refused
     * but all may still be asked again, no callback fires.
     */
    public static void dispatchActivityResult(Activity activity, String[] permissions, int[] grantResults, PermissionCallback callback) {
        List denied = new ArrayList();
        List permanentlyDenied = new ArrayList();

        // permissions and grantResults are paired by index, so permissions must be at least as
        // long as grantResults.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                String perm = permissions[i];
                // A refused permission whose rationale check returns false goes into both lists;
                // one with rationale true goes only into denied.
                boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
                if (!rationale) {
                    denied.add(perm);
                    permanentlyDenied.add(perm);
                } else {
                    denied.add(perm);
                }
            }
        }

        // Permanent refusals win: if any exist, only that sublist is reported and the other
        // refusals are not.
        if (permanentlyDenied.isEmpty()) {
            if (denied.isEmpty()) {
                // A null callback makes the whole dispatch a no-op.
                if (callback != null) {
                    callback.onAllGranted();
                }
            }
        } else {
            if (callback != null) {
                callback.onPermanentlyDenied(permanentlyDenied);
            }
        }
    }

    /**
     * Same rules as dispatchActivityResult, but the rationale check goes through the fragment, and
     * a refusal that is not for good reaches onDenied.
     */
    public static void dispatchFragmentResult(Fragment fragment, String[] permissions, int[] grantResults, PermissionCallback callback) {
        List denied = new ArrayList();
        List permanentlyDenied = new ArrayList();

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                String perm = permissions[i];
                boolean rationale = fragment.shouldShowRequestPermissionRationale(perm);
                if (!rationale) {
                    denied.add(perm);
                    permanentlyDenied.add(perm);
                } else {
                    denied.add(perm);
                }
            }
        }

        // For example one permission refused with rationale true and none for good reaches
        // onDenied with a one-entry list.
        if (permanentlyDenied.isEmpty()) {
            if (denied.isEmpty()) {
                if (callback != null) {
                    callback.onAllGranted();
                }
            } else if (callback != null) {
                callback.onDenied(denied);
            }
        } else {
            if (callback != null) {
                callback.onPermanentlyDenied(permanentlyDenied);
            }
        }
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Keeps the argument order; no arguments give an empty list.
     */
    public static List findDeniedPermissions(Context context, String... permissions) {
        List denied = new ArrayList();

        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                denied.add(permission);
            }
        }

        return denied;
    }

    public static void openAppSettings(Activity activity) {
        try {
            Log.e("MIUI-P", "navigateToSystemSettings: ");
            // Opens the system details page for this package via its data URI.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            // The result comes back to the activity's onActivityResult with request code 1110; any
            // exception, such as no matching settings screen, is swallowed and nothing opens.
            activity.startActivityForResult(intent, 1110);
        } catch (Exception e) {
        }

    }
}
