/*
 * Holds a time signature as a BeatCount and a NoteValue and steps each through its enum's
 * declaration order. Each can* method checks that the neighbouring ordinal exists; each increment
 * or decrement moves one place only when that check passes and returns whether it moved.
 */
package metronome;

public class TimeSignature {

    private BeatCount beats;
    private NoteValue noteValue;

    public TimeSignature(BeatCount beats, NoteValue noteValue) {

        this.beats = beats;
        this.noteValue = noteValue;
    }

    /**
     * The numerator is the BeatCount ordinal plus one and the denominator comes from NoteValue, so
     * ordinal 2 with _4 prints "3 / 4".
     */
    public String formatSignature() {
        return( (beats.ordinal() + 1) + " / " + noteValue.denominator );
    }

    public BeatCount getBeats() {
        return (beats);
    }

    public NoteValue getNoteValue() {
        return (noteValue);
    }

    public boolean canDecrementBeats() {
        return (beats.ordinal( ) - 1 >= 0);
    }

    public boolean canDecrementNoteValue() {
        return (noteValue.ordinal( ) - 1 >= 0);
    }

    public boolean canIncrementBeats() {
        return (beats.ordinal( ) + 1 < BeatCount.values( ).length);
    }

    public boolean canIncrementNoteValue() {
        return (noteValue.ordinal( ) + 1 < NoteValue.values( ).length);
    }

    public boolean decrementBeats() {

        boolean decremented = canDecrementBeats();

        if( decremented ) {
            beats = BeatCount.values()[beats.ordinal() - 1];
        }

        return (decremented);
    }

    public boolean decrementNoteValue() {

        boolean decremented = canDecrementNoteValue();

        if( decremented ) {
            noteValue = NoteValue.values()[noteValue.ordinal() - 1];
        }

        return (decremented);
    }

    public boolean incrementBeats() {

        boolean incremented = canIncrementBeats();

        if( incremented ) {
            beats = BeatCount.values()[beats.ordinal() + 1];
        }

        return (incremented);
    }

    /**
     * Moving up the NoteValue order doubles the denominator, from _4 to _8; at _32 it returns
     * false and keeps the value.
     */
    public boolean incrementNoteValue() {

        boolean incremented = canIncrementNoteValue();

        if( incremented ) {
            noteValue = NoteValue.values()[noteValue.ordinal() + 1];
        }

        return (incremented);
    }

    @Override
    public String toString() {

        return "TimeSignature{" +
                "metro=" + beats +
                ", note=" + noteValue +
                '}';
    }
}
