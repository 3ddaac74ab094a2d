/*
 * A subclass lists its needs in getRequiredPermissions. checkPermissions then asks only for those
 * still missing, using request code 101. Results with that code go through PermissionUtil, which
 * reports back through permissionCallback. Ordinary and permanent refusals both end in
 * onPermissionsDenied. Only a permanent refusal that includes RECORD_AUDIO also shows a message
 * whose OK opens the app settings. The check runs on start if the page is visible, or later when a
 * resumed page becomes visible.
 */
package app.base;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.common.DialogCallback;
import app.dialog.DialogUtil;
import app.permission.PermissionCallback;
import app.tuner.PermissionUtil;

import com.garteto.tuner.AppResources;

import java.util.List;

/**
 * Fragment twin of PermissionActivity: asks for getRequiredPermissions() each time the page is
 * shown, then calls onPermissionsGranted or onPermissionsDenied; a refusal for good also offers
 * the app's settings page.
 */
public class BasePermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 101;

    /**
     * Maps PermissionUtil's three outcomes onto the subclass hooks. Any refusal counts as denied.
     */
    private final PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onAllGranted() {
            onPermissionsGranted();
        }

        @Override
        public void onDenied(List<String> deniedPermissions) {
            onPermissionsDenied();
        }

        @Override
        public void onPermanentlyDenied(List<String> deniedPermissions) {
            onPermissionsDenied();
            // Only the microphone gets the settings prompt. Other permanent refusals just report
            // denial.
            if (deniedPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
                DialogUtil.showMessageDialog(requireActivity(), getString(AppResources.string.microphone_permission_required_for_tuning), new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        PermissionUtil.openAppSettings(requireActivity());
                    }
                });
            }
        }
    };

    /**
     * Returning null means nothing is needed, and checkPermissions then reports the permissions as
     * granted.
     */
    protected List<String> getRequiredPermissions() {
        return null;
    }

    protected void onPermissionsGranted() {
    }

    protected void onPermissionsDenied() {
    }

    protected void checkPermissions() {
        List<String> requiredPermissions = getRequiredPermissions();
        // Narrows the request to the permissions not yet granted, so granted ones are never asked
        // for again.
        List<String> missingPermissions = requiredPermissions == null ? null
                : PermissionUtil.findDeniedPermissions(requireContext(), requiredPermissions.toArray(new String[0]));
        // An empty required list, or one where everything is already granted, reports success
        // without a system prompt.
        if (missingPermissions == null || missingPermissions.isEmpty()) {
            onPermissionsGranted();
        } else {
            requestPermissions(missingPermissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips pages that are not on screen. setUserVisibleHint handles the case where the hint
        // arrives after start.
        if (getUserVisibleHint()) {
            checkPermissions();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check ignores hints that arrive before the page is running. onStart does
        // the check for that order instead.
        if (isVisibleToUser && isResumed()) {
            checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with other request codes are left to whoever asked for them.
        if (requestCode == REQUEST_CODE) {
            PermissionUtil.dispatchFragmentResult(this, permissions, grantResults, permissionCallback);
        }
    }
}
