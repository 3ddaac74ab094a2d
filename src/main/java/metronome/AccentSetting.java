/*
 * Wraps one replaceable Accent; neither constructor nor setter checks it, so null is kept as
 * given.
 */
package metronome;

public class AccentSetting {

    private Accent accent;

    public AccentSetting(Accent accent) {
        this.accent = accent;
    }

    public Accent getAccent() {
        return accent;
    }

    public void setAccent(Accent accent) {
        this.accent = accent;
    }
}
