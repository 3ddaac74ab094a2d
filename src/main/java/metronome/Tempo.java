/*
 * Holds a tempo as a note value and a bpm and names it with an Italian tempo term chosen from the
 * bpm alone. The name is recomputed on construction, on setBpm and on every getDescription call.
 */
package metronome;

public class Tempo {

    private NoteValue note;
    private double bpm;
    private String description;

    public Tempo(NoteValue note, double bpm) {

        this.note = note;
        this.bpm = bpm;
        this.description = this.computeDescription();
    }

    /**
     * Walks ranges that include their upper bound: 120 falls in (109, 132] and gives Allegro, 40
     * gives Grave, anything above 177 gives Prestissimo. A NaN bpm fails every test and also lands
     * on Prestissimo. It writes the field as well as returning it.
     */
    private String computeDescription() {

        if (this.bpm <= 40) {
            this.description = "Grave";
        } else if (this.bpm > 40 && this.bpm <= 50) {
            this.description = "Largo";
        } else if (this.bpm > 50 && this.bpm <= 55) {
            this.description = "Larghetto";
        } else if (this.bpm > 55 && this.bpm <= 65) {
            this.description = "Adagio";
        } else if (this.bpm > 65 && this.bpm <= 69) {
            this.description = "Adagietto";
        } else if (this.bpm > 69 && this.bpm <= 72) {
            this.description = "Andante moderato";
        } else if (this.bpm > 72 && this.bpm <= 77) {
            this.description = "Andante";
        } else if (this.bpm > 77 && this.bpm <= 83) {
            this.description = "Andantino";
        } else if (this.bpm > 83 && this.bpm <= 85) {
            this.description = "Marcia moderato";
        } else if (this.bpm > 85 && this.bpm <= 97) {
            this.description = "Moderato";
        } else if (this.bpm > 97 && this.bpm <= 109) {
            this.description = "Allegretto";
        } else if (this.bpm > 109 && this.bpm <= 132) {
            this.description = "Allegro";
        } else if (this.bpm > 132 && this.bpm <= 140) {
            this.description = "Vivace";
        } else if (this.bpm > 140 && this.bpm <= 150) {
            this.description = "Vivacissimo";
        } else if (this.bpm > 150 && this.bpm <= 167) {
            this.description = "Allegrissimo";
        } else if (this.bpm > 167 && this.bpm <= 177) {
            this.description = "Presto";
        } else {
            this.description = "Prestissimo";
        }

        return (this.description);
    }

    public double getBpm() {
        return this.bpm;
    }

    /**
     * Recomputes rather than reading the field, so it reflects the current bpm.
     */
    public String getDescription() {
        return this.computeDescription();
    }

    public NoteValue getNote() {
        return (this.note);
    }

    public void setBpm(double bpm) {

        this.bpm = bpm;
        this.description = this.computeDescription();
    }

    /**
     * The description is left as is, since the note plays no part in it.
     */
    public void setNote(NoteValue newNote) {
        this.note = newNote;
    }

    @Override
    public String toString() {
        return "Tempo{" +
                "note=" + this.note +
                ", bpm=" + this.bpm +
                ", desc='" + this.description + '\'' +
                '}';
    }
}
