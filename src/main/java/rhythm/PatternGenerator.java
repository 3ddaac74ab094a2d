/*
 * Builds the note list for a rhythm exercise and lays its notes out in time. createPattern picks a
 * fixed set of Notes by level, may shuffle it, appends a marker note flagged first in the cases
 * that add one, then divides totalDuration evenly into baseDuration. It then walks the list,
 * giving each note that duration and a cumulative end offset. State lives in the shared instance's
 * fields, so values left by one call feed the next: the default case reuses the old totalDuration,
 * and each new Note is built with the previous baseDuration.
 */
package rhythm;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PatternGenerator {
    /**
     * Created lazily by getInstance and reused afterwards, so all fields below carry over between
     * createPattern calls.
     */
    public static PatternGenerator instance;
    /**
     * Span that a pattern's offsets are spread across; cases 1 to 12 set it, while the default
     * case keeps whatever the last call left, starting at 5000.
     */
    public int totalDuration = 5000;
    public int noteCount = 6;
    /**
     * Even share of totalDuration per note, replaced at the end of each createPattern call.
     */
    public int baseDuration;
    /**
     * Running end offset while offsets are assigned; reset to 0 on each call.
     */
    public int position;

    public static PatternGenerator getInstance() {
        if (instance == null) {
            instance = new PatternGenerator();
        }
        return instance;
    }

    /**
     * i selects the pattern. A nonzero z shuffles the notes in cases 1 to 6, the default case
     * always shuffles, and cases 7 to 12 never do.
     */
    public List createPattern(int i, int z) {
        List arrayList = new ArrayList();
        switch (i) {
            case 1:
                // Arguments follow the Note constructor's storage: subdivision, group, type,
                // duration, scale, offset, strong, tied. The duration and offset passed here are
                // overwritten in the final loop.
                arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true,  false));
                arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note( 2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));

                if (z != 0) {
                    Collections.shuffle(arrayList);
                }
                // The marker is added after the shuffle, so it always ends the list. Its scale is
                // the baseDuration current at this point, and the final loop multiplies that by
                // the new baseDuration to reach its offset.
                arrayList.add(new Note((long) baseDuration, true));
                // Five notes over 5000 give baseDuration 1000, so the first four notes end at
                // 1000, 2000, 3000 and 4000.
                totalDuration = 5000;
                break;
            case 2:
                // Same length as case 1, but two of the four notes have subdivision 2 and group 2
                // instead of one.
                arrayList.add(new Note( 2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note( 2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                if (z != 0) {
                    Collections.shuffle(arrayList);
                }
                arrayList.add(new Note((long) baseDuration, true));
                totalDuration = 5000;
                break;
            case 3:
                // Holds the same notes as case 2 but interleaved, so without shuffling the two
                // kinds alternate.
                arrayList.add(new Note( 2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                if (z != 0) {
                    Collections.shuffle(arrayList);
                }
                arrayList.add(new Note((long) baseDuration, true));
                totalDuration = 5000;
                break;
            case 4:
                arrayList.add(new Note(2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note( 2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                // This type-8 note is the only one not marked strong, so it scores green as soon
                // as it is played. Six notes over 4600 give baseDuration 766.
                arrayList.add(new Note(2, 2, 8, (long) baseDuration, 1.0d, 0, false, false));
                if (z != 0) {
                    Collections.shuffle(arrayList);
                }
                arrayList.add(new Note((long) baseDuration, true));
                totalDuration = 4600;
                break;
            case 5:
                arrayList.add(new Note(2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note( 1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note( 2, 2, 8, (long) baseDuration, 1.0d, 0, false, false));
                // A type-3 note joins the set; six notes over 4200 give baseDuration 700.
                arrayList.add(new Note( 2, 2, 3, (long) baseDuration, 1.0d, 0, true, false));
                if (z != 0) {
                    Collections.shuffle(arrayList);
                }
                arrayList.add(new Note((long) baseDuration, true));
                totalDuration = 4200;
                break;
            case 6:
                // The first note here has group 6, raising its bottom margin to six spacing units;
                // six notes over 3800 give baseDuration 633.
                arrayList.add(new Note(2, 2, 6, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note( 1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(2, 2, 8, (long) baseDuration, 1.0d, 0, false, false));
                arrayList.add(new Note(2, 2, 3, (long) baseDuration, 1.0d, 0, true, false));
                if (z != 0) {
                    Collections.shuffle(arrayList);
                }
                arrayList.add(new Note((long) baseDuration, true));
                totalDuration = 3800;
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                // Cases 7 to 12 share one pool of six-note arrangements, with no shuffle and no
                // marker.
                totalDuration = 3400;
                // nextInt(4) returns 0 to 3, choosing among the first four arrangements.
                int nextInt = new Random().nextInt(4);
                // Logs the chosen value at error level, tagged with the class name.
                Log.e(getClass().getSimpleName(), "randomValue : " + nextInt);
                switch (nextInt) {
                    case 0:
                        arrayList.add(new Note( 1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note(2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note(2, 2, 8, (long) baseDuration, 1.0d, 0, false, false));
                        // The type-9 note with scale 0.5 advances the position by half a
                        // baseDuration. The tied type-10 note after it gets no left margin in
                        // NoteAdapter. With 3400 / 6 = 566, the offsets are 566, 1132, 1698, 1981,
                        // 2547 and 3113.
                        arrayList.add(new Note(1, 0, 9, (long) baseDuration, 0.5d, 0, true, false));
                        arrayList.add(new Note(1, 0, 10, (long) baseDuration, 1.0d, 0, true, true));
                        arrayList.add(new Note(2, 2, 3, (long) baseDuration, 1.0d, 0, true, false));
                        break;
                    case 1:
                        arrayList.add(new Note(2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note(2, 2, 3, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note(2, 2, 8, (long) baseDuration, 1.0d, 0, false, false));
                        arrayList.add(new Note( 1, 0, 9, (long) baseDuration, 0.5d, 0, true, false));
                        arrayList.add(new Note( 1, 0, 10, (long) baseDuration, 1.0d, 0, true, true));
                        break;
                    case 2:
                        arrayList.add(new Note(2, 2, 8, (long) baseDuration, 1.0d, 0, false, false));
                        arrayList.add(new Note( 1, 0, 9, (long) baseDuration, 0.5d, 0, true, false));
                        arrayList.add(new Note( 1, 0, 10, (long) baseDuration, 1.0d, 0, true, true));
                        arrayList.add(new Note(2, 2, 3, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note( 1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note( 2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                        break;
                    case 3:
                        arrayList.add(new Note(2, 2, 3, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note( 1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note(2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note(2, 2, 8, (long) baseDuration, 1.0d, 0, false, false));
                        arrayList.add(new Note( 1, 0, 9, (long) baseDuration, 0.5d, 0, true, false));
                        arrayList.add(new Note(1, 0, 10, (long) baseDuration, 1.0d, 0, true, true));
                        break;
                    case 4:
                        arrayList.add(new Note( 1, 0, 9, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note( 1, 0, 10, (long) baseDuration, 1.0d, 0, true, true));
                        arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note(2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note(2, 2, 8, (long) baseDuration, 1.0d, 0, false, false));
                        arrayList.add(new Note(2, 2, 3, (long) baseDuration, 0.5d, 0, true, false));
                        break;
                    case 5:
                        arrayList.add(new Note( 2, 2, 3, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note( 1, 0, 9, (long) baseDuration, 0.5d, 0, true, false));
                        arrayList.add(new Note( 1, 0, 10, (long) baseDuration, 1.0d, 0, true, true));
                        arrayList.add(new Note( 1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note( 2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note(2, 2, 8, (long) baseDuration, 1.0d, 0, false, false));
                        break;
                    case 6:
                        arrayList.add(new Note(2, 2, 3, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note( 1, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note(1, 0, 9, (long) baseDuration, 0.5d, 0, true, false));
                        arrayList.add(new Note(1, 0, 10, (long) baseDuration, 1.0d, 0, true, true));
                        arrayList.add(new Note( 2, 2, 2, (long) baseDuration, 1.0d, 0, true, false));
                        arrayList.add(new Note( 2, 2, 8, (long) baseDuration, 1.0d, 0, false, false));
                        break;
                }
                break;
            default:
                // The default case leaves totalDuration as the previous call set it.
                arrayList.add(new Note( 2, 2, 7, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note( 1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(1, 0, 2, (long) baseDuration, 1.0d, 0, true, false));
                arrayList.add(new Note(2, 2, 8, (long) baseDuration, 1.0d, 0, false, false));
                arrayList.add(new Note( 2, 2, 3, (long) baseDuration, 1.0d, 0, true, false));

                // Shuffles regardless of z, before the marker is appended.
                Collections.shuffle(arrayList);
                arrayList.add(new Note((long) baseDuration, true));
                break;
        }
        // The count includes the marker wherever one was added.
        noteCount = arrayList.size();
        position = 0;


        // Guards against dividing by zero on an empty list, which would leave baseDuration
        // unchanged. Integer division drops the remainder, so 4600 / 6 gives 766 and the offsets
        // end slightly short of totalDuration.
        if (noteCount != 0) {
            baseDuration = totalDuration / noteCount;
        }
        // Each note ends where the running position lands after adding its scaled duration
        for (Note note : (List<Note>) arrayList) {
            // Every note gets the same duration whatever its scale; only the offset reflects the
            // scale.
            note.setDuration((long) baseDuration);
            int position = this.position;
            double scale = note.getScale();
            double d = (double) baseDuration;
            // Casting to int truncates at each step, so 0.5 × 633 = 316.5 adds only 316.
            this.position = (int) (((double) position) + (scale * d));
            // The offset is the note's end time, which NoteAdapter uses as the upper bound of this
            // note's hit window and the lower bound of the next note's window.
            note.setOffset((long) this.position);
        }
        return arrayList;
    }
}
