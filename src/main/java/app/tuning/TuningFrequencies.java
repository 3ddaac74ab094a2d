package app.tuning;

/**
 * Standard pitches in Hz: guitar strings 1 (high E) to 6 (low E), ukulele strings 1 (A) to 4 (G).
 */
public abstract class TuningFrequencies {
    /**
     * Index 0 is string 1 in both arrays.
     */
    public static float[] guitarFrequencies = {329.63f, 246.94f, 196.0f, 146.83f, 110.0f, 82.41f};
    /**
     * Ukulele pitches follow string order, not pitch order.
     */
    public static float[] ukuleleFrequencies = {440.0f, 329.63f, 261.63f, 392.0f};
}
