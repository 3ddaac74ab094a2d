package app.core2;

/**
 * One engine tick: type 0 is a beat, 1 beat data, 2 a bar end (or the stop); bar counts from 1.
 */
public class BeatEvent {
    public final int type;
    /**
     * Not wrapped to the bar; MetronomeFragment takes it modulo its beat count.
     */
    public final int beatIndex;
    public final long bar;

    public BeatEvent(int type, int beatIndex, long bar) {
        this.type = type;
        this.beatIndex = beatIndex;
        this.bar = bar;
    }
}
