package listener;

import metronome.BeatEvent;

/** Lannonex playback events, delivered on the main thread; override the ones needed. */
public interface PolyrhythmListener {
    /** A beat's pass of the dots begins. */
    default void onBeatStart(int beatIndex) {
    }

    /**
     * The cycle count is a long.
     */
    default void onCycleStart(long cycle) {
    }

    /** A beat dot sounds. */
    default void onBeat(BeatEvent event) {
    }

    default void onPlayStart() {
    }

    default void onPlayStop() {
    }
}
