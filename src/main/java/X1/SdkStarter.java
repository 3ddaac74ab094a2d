package X1;

/**
 * Starts the outside SDKs that may run only after the privacy terms are agreed. None of them is
 * part of this build, so there is nothing to start.
 */
public class SdkStarter {
    private static final SdkStarter instance = new SdkStarter();

    public static SdkStarter getInstance() {
        return instance;
    }

    /**
     * There is no SDK to start, so any number of calls does nothing.
     */
    public void start() {
    }
}
