/*
 * Scans the services that ActivityManager reports as running and matches them by fully qualified
 * class name.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;

import com.example.liusheng.metronome.appBase.MApplocation;

/**
 * Tells whether a service of this app is running.
 */
public abstract class ServiceRunningChecker {
    public static boolean isRunning(Class<?> service) {
        ActivityManager manager = (ActivityManager) MApplocation.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry. On newer Android versions this call reports only
        // the caller's own services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
