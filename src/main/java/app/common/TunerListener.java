package app.common;

/**
 * What the tuner page reports to its host: analytics events and a tap on the VIP icon.
 */
public interface TunerListener {
    /**
     * params is a single string, not key and value pairs.
     */
    void logEvent(String event, String params);

    void onVipClick();
}
