/*
 * Checks the rhythm model classes directly in plain JUnit: Lannonex's dot layout, the limits of
 * its outer and inner counts under StepUnit.BEAT and SECTION, and how a new note snaps them. It
 * also covers TimeSignature stepping through BeatCount and NoteValue, and Tempo's names at band
 * edges.
 */
package metronome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class LannonexRulesTest {

    @Test
    public void threeAgainstTwoLaysOutSharedStartAndSleeps() {
        Lannonex lannonex = new Lannonex(NoteValue._4, 3, 2);
        assertEquals("3 : 2", lannonex.formatRatio());
        List<?> dots = lannonex.getDots();
        // Three against two on a grid of sixths puts outer hits at 0, 2 and 4 and inner ones at 0
        // and 3; merged, that is four dots at 0, 2, 3 and 4, and only the one at 3 is inner-only.
        assertEquals(4, dots.size());
        boolean[] outer = {true, true, false, true};
        // Each sleep runs to the next dot or to the cycle end: 2, 1, 1 and 2 sixths, so
        // durationOf(1200) gives 400, 200, 200 and 400.
        double[] sleeps = {1 / 3d, 1 / 6d, 1 / 6d, 1 / 3d};
        for (int i = 0; i < 4; i++) {
            Lannonex.Dot dot = (Lannonex.Dot) dots.get(i);
            assertEquals(outer[i], dot.isOuter());
            // Only the first dot, shared by both lines, is the start.
            assertEquals(i == 0, dot.isStart());
            assertEquals(sleeps[i] * 1200, dot.durationOf(1200), 1e-9);
        }
    }

    @Test
    public void beatStepsStopWhereNoNoteValueFitsOneBeat() {
        Lannonex lannonex = new Lannonex(NoteValue._4, 3, 2);
        while (lannonex.canIncrementOuter(StepUnit.BEAT)) {
            lannonex.tryIncrementOuter(StepUnit.BEAT);
        }
        // 16 would need sixty-fourths in a quarter beat: 15 thirty-seconds is the last that fits
        assertEquals(15, lannonex.getOuterCount());
        // Empty body: each call both steps and reports, and the loop ends when inner can go no
        // lower.
        while (lannonex.tryDecrementInner(StepUnit.BEAT)) {
        }
        assertEquals(1, lannonex.getInnerCount());
        // At the floor a failed try returns false and the count stays 1.
        assertFalse(lannonex.tryDecrementInner(StepUnit.BEAT));
        assertEquals("15 : 1", lannonex.formatRatio());
    }

    @Test
    public void sectionFixesOuterAndBoundsInnerByTheBar() {
        Lannonex lannonex = new Lannonex(NoteValue._4, 4, 3);
        // Under SECTION outer can neither rise nor fall, so it stays 4.
        assertFalse(lannonex.tryIncrementOuter(StepUnit.SECTION));
        assertFalse(lannonex.canDecrementOuter(StepUnit.SECTION));
        assertEquals(4, lannonex.getOuterCount());
        while (lannonex.canIncrementInner(StepUnit.SECTION)) {
            lannonex.tryIncrementInner(StepUnit.SECTION);
        }
        // Inner climbs to 16 and can still step down from there.
        assertEquals(16, lannonex.getInnerCount());
        assertTrue(lannonex.canDecrementInner(StepUnit.SECTION));
    }

    @Test
    public void shorterNoteSnapsCountsThatNoLongerFit() {
        Lannonex lannonex = new Lannonex(NoteValue._4, 12, 10);
        lannonex.setNote(StepUnit.BEAT, NoteValue._8);
        // With eighths both counts show as 7, so formatRatio reports the snapped counts.
        assertEquals("7 : 7", lannonex.formatRatio());
        // back on the quarter, the counts chosen by the user fit again and come back
        lannonex.setNote(StepUnit.BEAT, NoteValue._4);
        assertEquals("12 : 10", lannonex.formatRatio());
    }

    @Test
    public void timeSignatureStepsWithinItsEnums() {
        TimeSignature signature = new TimeSignature(BeatCount.M4, NoteValue._4);
        assertEquals("4 / 4", signature.formatSignature());
        // Empty body: steps the lower number up until it can go no further; from 4 / 4 it ends at
        // 32.
        while (signature.incrementNoteValue()) {
        }
        assertFalse(signature.canIncrementNoteValue());
        // decrementBeats returns true when it moved, here from 4 to 3.
        assertTrue(signature.decrementBeats());
        assertEquals("3 / 32", signature.formatSignature());
    }

    @Test
    public void tempoNamesIncludeEachBandsUpperBound() {
        Tempo tempo = new Tempo(NoteValue._4, 40);
        assertEquals("Grave", tempo.getDescription());
        tempo.setBpm(40.5);
        // 40 is still Grave but 40.5 is Largo, so each band's upper bound belongs to that band;
        // setBpm accepts fractional values.
        assertEquals("Largo", tempo.getDescription());
        tempo.setBpm(132);
        assertEquals("Allegro", tempo.getDescription());
        tempo.setBpm(177.5);
        assertEquals("Prestissimo", tempo.getDescription());
    }
}
