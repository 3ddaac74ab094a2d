package metronome;

/**
 * One sounded dot of a lannonex cycle: the cycle it belongs to, the beat it falls in and whether
 * it is an outer dot.
 */
public class BeatEvent {
    /**
     * All fields are final, so an event never changes after it is built.
     */
    public final long cycle;
    public final int beatIndex;
    public final boolean outer;

    public BeatEvent(long cycle, int beatIndex, boolean outer) {
        this.cycle = cycle;
        this.beatIndex = beatIndex;
        this.outer = outer;
    }

    @Override
    public String toString() {
        return "BeatEvent{cycle=" + cycle + ", beatIndex=" + beatIndex + ", outer=" + outer + '}';
    }
}
