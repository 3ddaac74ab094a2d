/*
 * Serves as a base activity for permission handling. A subclass names its permissions in
 * getRequiredPermissions, and checkPermissions shows a rationale dialog before asking the system
 * for any that are missing. onPermissionsGranted is called at once when nothing is missing, and
 * otherwise when the result callback reports all granted. Permanently denied permissions lead to a
 * message dialog whose confirm button opens the app's settings page. The activity's context is
 * also built with a font scale of 1.
 */
package com.garteto.tuner.permission;

import app.common.DialogCallback;
import app.dialog.DialogUtil;
import app.dialog.PermissionRequestDialog;
import app.permission.PermissionCallback;
import app.tuner.PermissionUtil;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    private final PermissionCallback permissionCallback = new PermissionCallback() {

        @Override
        public void onAllGranted() {
            onPermissionsGranted();
        }

        @Override
        public void onPermanentlyDenied(List<String> deniedPermissions) {
            super.onPermanentlyDenied(deniedPermissions);
            showPermissionRationale(deniedPermissions);
        }
    };

    /**
     * Records whether the user chose to open system settings from the denial dialog; confirm sets
     * it and cancel clears it.
     */
    private boolean settingsPending = false;

    private void showPermissionRationale(List<String> deniedPermissions) {
        StringBuilder message = new StringBuilder();

        // Text is added only for permissions checked here by name, with RECORD_AUDIO the one
        // handled.
        if (deniedPermissions.contains(Manifest.permission.RECORD_AUDIO))
        {
            message.append("需要麦克风权限检测声音-请到系统设置-"+"-权限，打开相机权限"+"\n");
        }
        DialogUtil.showMessageDialog(this, message.toString(), new DialogCallback() {
            @Override
            public void onCancel() {
                super.onCancel();
                settingsPending = false;
            }

            @Override
            public void onConfirm() {
                settingsPending = true;
                PermissionUtil.openAppSettings(PermissionActivity.this);
            }
        });
    }

    private void requestPermissions(final List<String> permissions) {
        // Only ungranted permissions decide the path: with none missing, onPermissionsGranted runs
        // at once; otherwise the rationale dialog comes first, and proceeding requests the full
        // list, not just the missing ones, with request code 101.
        List<String> missingPermissions = PermissionUtil.findDeniedPermissions(this,
                permissions.toArray(new String[0]));
        if (missingPermissions.isEmpty()) {
            onPermissionsGranted();
        } else {
            PermissionRequestDialog.showRationaleForPermissions(this, new PermissionRequestDialog.ProceedCallback() {

                @Override
                public void onProceed() {
                    ActivityCompat.requestPermissions(PermissionActivity.this, permissions.toArray(new String[0]),101);
                }
            }, permissions);
        }
    }

    /**
     * Forcing fontScale to 1 makes this activity's layouts ignore the system font-size setting.
     */
    private static Context getConfigurationContext(Context context) {
        Configuration config = context.getResources().getConfiguration();
        config.fontScale = 1;
        return context.createConfigurationContext(config);
    }

    protected void checkPermissions() {
        List<String> requiredPermissions = getRequiredPermissions();
        // A null list means the subclass needs nothing and is treated as all granted.
        if (requiredPermissions != null) {
            requestPermissions(requiredPermissions);
        } else {
            onPermissionsGranted();
        }
    }

    protected void onPermissionsGranted() {
    }

    protected List<String> getRequiredPermissions() {
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handed to PermissionUtil, which reports through permissionCallback; the
        // request code is not checked here.
        PermissionUtil.dispatchActivityResult(this, permissions, grantResults, permissionCallback);
    }
}
