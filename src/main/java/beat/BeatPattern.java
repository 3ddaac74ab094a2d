package beat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import presets.RhythmPresets;

/**
 * The rhythms one beat can hold in beat practice: the metronome's fifteen subdivisions of a
 * quarter note (1 a hit, 0 a rest, in equal steps). The first step's hit is HIGH, later hits
 * MIDDLE; Tone ordinals are the OboePlayer slots (0 silence, 1.. the sound pack).
 */
public enum BeatPattern {
    /**
     * Fifteen patterns, one per quarterNoteIcons entry in order, so that array needs at least
     * fifteen entries.
     */
    NOTE_4(4, "1", "1,1", "0,1", "1,1,1", "0,1,1", "1,0,1", "1,1,0", "0,1,0",
            "1,1,1,1", "0,1,0,1", "1,1,1,0", "1,0,1,1", "1,0,0,1", "1,1,0,1", "1,1,0,0");

    public final int noteValue;
    public final List<Beat> beats;

    BeatPattern(int noteValue, String... steps) {
        this.noteValue = noteValue;
        List<Beat> list = new ArrayList<>();
        for (String step : steps) {
            // list.size() is this beat's position, so each pattern takes the icon at the same
            // index.
            list.add(new Beat(step.split(","), noteValue, RhythmPresets.quarterNoteIcons[list.size()]));
        }
        // Unmodifiable, as the enum constant is shared by every caller.
        this.beats = Collections.unmodifiableList(list);
    }

    public enum Tone {
        SILENT, LOW, MIDDLE, HIGH
    }

    public static class Rhythm {
        /** Eight half-box marks for the card's four boxes: 1 where a hit falls. */
        public final int[] pattern = new int[8];
        /** The pattern's subdivision icon: a theme attribute. */
        public final int iconRes;

        Rhythm(int iconRes) {
            this.iconRes = iconRes;
        }
    }

    /** Beats with the same number of steps are in one group. */
    public static class Group {
        public final int id;

        Group(int id) {
            this.id = id;
        }
    }

    public static class Note {
        /** Length as a fraction of a whole note. */
        public final double ratio;
        public final Tone tone;

        Note(double ratio, Tone tone) {
            this.ratio = ratio;
            this.tone = tone;
        }
    }

    public static class Beat {
        public final Rhythm rhythm;
        public final Group group;
        /**
         * The beat as a whole is always HIGH, whatever its steps.
         */
        public final Tone tone = Tone.HIGH;
        public final List<Note> notes = new ArrayList<>();

        Beat(String[] steps, int noteValue, int iconRes) {
            rhythm = new Rhythm(iconRes);
            // The step count, 1 to 4 here, is the group id.
            group = new Group(steps.length);
            for (int i = 0; i < steps.length; i++) {
                boolean hit = steps[i].equals("1");
                // Each step lasts 1/noteValue/steps of a whole note: with 4 and three steps, 1/12.
                // A hit on the first step is HIGH, a later hit MIDDLE, a rest SILENT.
                notes.add(new Note(1d / noteValue / steps.length, !hit ? Tone.SILENT : i == 0 ? Tone.HIGH : Tone.MIDDLE));
                if (hit) {
                    // Places step i among eight marks: three steps land on 0, 3 (2.67 rounded) and
                    // 5 (5.33). The index stays below 8 while a beat has at most 15 steps.
                    rhythm.pattern[(int) Math.round(8d * i / steps.length)] = 1;
                }
            }
        }
    }
}
