/*
 * Carries one note of a rhythm pattern: its subdivision, group and type for display, its scale and
 * duration, its end offset, and the startTime and index recorded once it is played.
 * PatternGenerator sets duration and offset, and NoteAdapter reads the rest to place, draw and
 * score the note.
 */
package rhythm;

public class Note {
    private long duration;
    private int subdivision;
    private boolean strong;
    private boolean tied;
    private int group;
    private int type;
    private double scale;
    /**
     * -1 means the note has not been played; NoteAdapter only tints and scores notes whose
     * startTime is not -1.
     */
    private long startTime=-1;
    private long offset;
    private int index=-1;
    private boolean first;


    /**
     * Arguments are stored shifted from their names: the first becomes subdivision, the second
     * group and the third type, so new Note(1, 0, 2, ...) gives subdivision 1, group 0, type 2.
     */
    public Note(int i, int subdivision, int group, long duration, double d, long offset, boolean strong, boolean tied) {
        this.subdivision = i;
        this.strong = strong;
        this.tied = tied;
        this.duration = duration;
        this.group = subdivision;
        this.type = group;
        this.scale = d;
        this.offset = offset;
    }

    /**
     * Builds a marker note flagged first, with type 0, group 0 and zero duration and offset;
     * NoteAdapter draws it using the list's first note instead.
     */
    public Note(long scale, boolean first) {
        this.scale = scale;
        this.first = first;
    }

    public void setDuration(long j) {
        duration = j;
    }

    public long getDuration() {
        return duration;
    }

    public int getSubdivision() {
        return subdivision;
    }

    public double getScale() {
        return scale;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getIndex() {
        return index;
    }

    public long getOffset() {
        return offset;
    }

    public int getGroup() {
        return group;
    }

    public int getType() {
        return type;
    }

    public boolean isStrong() {
        return strong;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isTied() {
        return tied;
    }

    public void setStartTime(long j) {
        startTime = j;
    }

    public void setIndex(int i) {
        index = i;
    }

    public void setOffset(long j) {
        offset = j;
    }

}
