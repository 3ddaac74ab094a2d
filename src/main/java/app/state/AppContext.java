package app.state;

import android.app.Application;

/**
 * The Application the tuner classes read resources and preferences through; FragmentFactory.init
 * sets it.
 */
public abstract class AppContext {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * Null until setApplication has run.
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * The flag DatePrefs.saveProfessionalSettings writes.
     */
    public static boolean isProfessionalEnabled() {
        // Needs setApplication first, or application is null and this throws; a missing key reads
        // as false.
        return application.getSharedPreferences("date_Profess", 0).getBoolean("Professional", false);
    }
}
