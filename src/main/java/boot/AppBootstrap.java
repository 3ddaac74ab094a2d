package boot;

import android.app.Application;

/**
 * Hook run from the Application's attachBaseContext, before onCreate. Nothing in this app needs
 * to start that early, so it does nothing.
 */
public class AppBootstrap {

    /**
     * Runs before onCreate, so nothing added here can rely on onCreate's setup.
     */
    public static void install(Application application) {
    }
}
