/*
 * Callback for engine ticks. Each call carries one BeatEvent.
 */
package app.core2;

public interface BeatListener {
    void onBeat(BeatEvent event);
}
