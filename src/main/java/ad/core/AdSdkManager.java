/*
 * Keeps the Application passed to init in one instance built at class load. getApplication returns
 * null until init runs, and each later init replaces the stored value.
 */
package ad.core;

import android.app.Application;

/** Holds the application the ad platforms run in. */
public class AdSdkManager {
    private static final AdSdkManager instance = new AdSdkManager();
    private Application application;

    public static AdSdkManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
