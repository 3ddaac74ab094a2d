package ui;

import app.metronome.ui.TempoUtils;

import presets.RhythmPresets;

/**
 * The subdivision icons (theme attributes) of a meter's note value, chosen by its denominator as
 * the metronome's beat dialog does: 1, 2 and 4 have their own sets, 8 and 16 the eighth-note set.
 */
public class SubdivisionHelper {

    /**
     * Returns the shared preset arrays, not copies, so callers must not write to them.
     */
    public int[] getSubdivisionIcons(String meter) {
        int denominator = TempoUtils.parseBeatsDenominator(meter);
        if (denominator == 1) {
            return RhythmPresets.wholeNoteIcons;
        } else if (denominator == 2) {
            return RhythmPresets.halfNoteIcons;
        } else if (denominator == 4) {
            return RhythmPresets.quarterNoteIcons;
        }
        // Every other denominator, 8 and 16 included, gets the eighth-note set.
        return RhythmPresets.eighthNoteIcons;
    }
}
