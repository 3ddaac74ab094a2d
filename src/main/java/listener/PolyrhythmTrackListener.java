package listener;

/** Receives the names of the lannonex screen's analytics events. */
public interface PolyrhythmTrackListener {
    /**
     * Receives only the event name, with no parameters.
     */
    void onTrackEvent(String event);
}
