package app.permission;

import java.util.List;

/**
 * The outcome of a permission request, as PermissionUtil sorts it.
 */
public class PermissionCallback {
    /**
     * Every requested permission was granted; like the other callbacks, the default does nothing.
     */
    public void onAllGranted() {
    }

    /** Refused this time; the system may ask again. */
    public void onDenied(List<String> deniedPermissions) {
    }

    /** Refused for good: only the app's settings page can grant them now. */
    public void onPermanentlyDenied(List<String> deniedPermissions) {
    }
}
