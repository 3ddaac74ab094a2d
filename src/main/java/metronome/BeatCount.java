package metronome;

/**
 * Beats per bar: M1 is one beat, so a constant's beat count is its ordinal + 1.
 */
public enum BeatCount {
    /**
     * Declaration order is the beat count, so reordering or inserting a constant shifts every
     * count after it.
     */
    M1, M2, M3, M4, M5, M6, M7, M8, M9, M10, M11, M12, M13, M14, M15, M16
}
