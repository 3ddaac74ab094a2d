package rhythm;

/** Posted when rhythm playback starts or stops (type 0), so play icons can follow. */
public class RhythmEvent {
    /**
     * Set once in the constructor, so an event's type never changes.
     */
    private final int type;

    public RhythmEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
