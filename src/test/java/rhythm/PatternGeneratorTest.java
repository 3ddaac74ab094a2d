/*
 * Checks the timing that PatternGenerator.createPattern produces, reading its package-visible
 * totalDuration, baseDuration and position fields after a call.
 */
package rhythm;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternGeneratorTest {

    @Test
    public void levelOneSplitsFiveSecondsOverItsNotesAndMarker() {
        List<Note> notes = new PatternGenerator().createPattern(1, 0);
        assertEquals(5, notes.size());
        long[] ends = {1000, 2000, 3000, 4000, 4000};
        for (int i = 0; i < ends.length; i++) {
            assertEquals(1000, notes.get(i).getDuration());
            // Offsets mark each note's end: 1000, 2000, 3000, 4000; the fifth entry repeats 4000
            // as the isFirst marker, so five entries of 1000 make five seconds.
            assertEquals(ends[i], notes.get(i).getOffset());
        }
        assertEquals(true, notes.get(4).isFirst());
    }

    @Test
    public void laterLevelsShareTheShorterTotalAndTruncateEachStep() {
        PatternGenerator generator = new PatternGenerator();
        List<Note> notes = generator.createPattern(7, 0);
        assertEquals(3400, generator.totalDuration);
        // Integer division: 3400 over 7 notes would give 485, not 485.7.
        assertEquals(3400 / notes.size(), generator.baseDuration);
        // The last offset equals the generator's final position.
        assertEquals(generator.position, notes.get(notes.size() - 1).getOffset());
    }
}
