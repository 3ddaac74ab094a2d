package app.startup;

/**
 * Start-up step of the initializer chain; this build has no further libraries to set up here.
 */
public class StartupInit {

    /**
     * The chain calls this step; it has no work and no side effects.
     */
    public static void init() {
    }
}
