package app.tuner2;

/**
 * One target note with its frequency in Hz and display name. Names repeat, e.g. both E strings.
 */
public class GuitarString {
    String name;
    float frequency;

    public GuitarString(float frequency, String name) {
        this.frequency = frequency;
        this.name = name;
    }

    public float getFrequency() {
        return frequency;
    }
}
