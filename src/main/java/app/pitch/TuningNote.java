/*
 * Pairs a note name with its frequency; only the frequency has a public getter.
 */
package app.pitch;

public class TuningNote {
    String name;
    float frequency;

    public TuningNote(float frequency, String name) {
        this.frequency = frequency;
        this.name = name;
    }

    public float getFrequency() {
        return frequency;
    }
}
