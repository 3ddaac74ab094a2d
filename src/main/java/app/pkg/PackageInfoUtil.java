package app.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import config.AppConfig;

/**
 * The app's own package information (install and update times).
 */
public class PackageInfoUtil {
    /** Null before the app's configuration exists or when the package cannot be read. */
    public static PackageInfo getPackageInfo() {
        AppConfig config = AppConfig.getInstance();
        // Both the configuration and its context are checked, since either one may be missing.
        Context context = config == null ? null : config.getContext();
        if (context == null) {
            return null;
        }
        try {
            // Flag 0 requests no optional sections; the install and update times are base fields
            // and are still filled.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
