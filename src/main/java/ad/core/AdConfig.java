/*
 * Holds one shared ad timeout and one event listener in a single instance built when the class
 * loads. Until the setters run, the timeout is 0 and the listener is null.
 */
package ad.core;

/** Settings shared by the ad platforms. */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();
    private long timeout;
    private AdEventListener eventListener;

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * Returns the stored number as set. Its unit is not fixed here.
     */
    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public AdEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
