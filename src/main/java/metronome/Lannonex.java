/*
 * Models one cycle of outerCount evenly spaced outer beats against innerCount inner beats as a
 * sorted list of Dot positions in [0, 1), each holding the share of the cycle until the next dot.
 * The constructor and every count setter rebuild that list through layoutDots. Step methods move a
 * count by one under a StepUnit: BEAT bounds either count by 1, 16 and a fit against the note
 * fraction, while SECTION fixes the outer count and ties the inner count to outerCount. setNote
 * then snaps the counts into the new window, preferring counts remembered from earlier steps.
 */
package metronome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Lannonex {

    private int outerCount;
    private int innerCount;
    private NoteValue note;

    /**
     * Counts reached by BEAT-unit steps; snapInnerToBeat restores them when both still fit the
     * note.
     */
    private int lastOuterCount;
    private int lastInnerCount;
    /**
     * initialInnerCount holds the constructor's inner count, then each SECTION-unit inner step's
     * result; snapInnerToSection restores it when it still fits.
     */
    private int initialOuterCount;
    private int initialInnerCount;

    /**
     * Live layout handed out by getDots; pendingDots is the scratch list it is rebuilt from.
     */
    private final CopyOnWriteArrayList dots = new CopyOnWriteArrayList();
    private final List pendingDots = new ArrayList();

    public Lannonex(NoteValue note, int outerCount, int innerCount) {

        this.note = note;
        this.lastOuterCount = outerCount;
        this.lastInnerCount = innerCount;
        this.initialOuterCount = outerCount;
        this.initialInnerCount = innerCount;
        this.setCounts(outerCount, innerCount);

    }

    /**
     * Places outer dot k at k / outerCount and inner dot k at k / innerCount, drops inner dots
     * that land on an outer one, then sorts and sets each sleep to the gap up to the next dot, the
     * last one wrapping to 1. Both counts must be at least 1; a zero inner count divides by zero
     * in the overlap test. For 3 : 2 the dots are 0, 1/3, 1/2 (inner), 2/3 with sleeps 1/3, 1/6,
     * 1/6, 1/3.
     */
    private void layoutDots() {

        pendingDots.clear();
        double outerDistance = 1d / outerCount;
        double innerDistance = 1d / innerCount;
        int gcd = gcd(outerCount, innerCount);
        int loops = Math.max(outerCount, innerCount);

        for( int loop = 0; loop < loops; loop++ ) {

            // Inner dot k/inner equals some outer j/outer exactly when k is a multiple of inner /
            // gcd; for 3 : 6 the gcd is 3, so inner dots 0, 2 and 4 are skipped and the outer dot
            // there stands for both.
            boolean overlap = (loop % (innerCount / gcd)) == 0;

            if( loop < outerCount ) {
                Dot newDot = new Dot(outerDistance * loop, true);
                pendingDots.add(newDot);
            }

            if( (loop < innerCount) && !overlap ) {
                Dot newDot = new Dot(innerDistance * loop, false);
                pendingDots.add(newDot);
            }
        }

        // The loop emits outer and inner dots interleaved out of order, and the sleep pass below
        // needs ascending positions.
        Collections.sort(pendingDots, (a0, a1) -> {

            Dot d0 = ( Dot )a0;
            Dot d1 = ( Dot )a1;
            double distanceDiff = (d0.distance - d1.distance);
            if( distanceDiff > 0 ) {
                return 1;
            }
            else if( distanceDiff < 0 ) {
                return -1;
            }
            return 0;
        });

        // Only 1 : 1 yields a single dot, which then fills the whole cycle.
        if( pendingDots.size() == 1 ) {

            Dot d0 = ( Dot )pendingDots.get(0);
            d0.setSleep(1d);
        }
        else {

            int lastIndex = pendingDots.size() - 1;
            for( int index = 0; index < lastIndex; index++ ) {

                Dot d0 = ( Dot )pendingDots.get(index);
                Dot d1 = ( Dot )pendingDots.get(index + 1);
                d0.setSleep(d1.distance - d0.distance);
            }

            Dot d0 = ( Dot )pendingDots.get(lastIndex);
            d0.setSleep(1d - d0.distance);
        }

        // An iterator already open on the CopyOnWriteArrayList keeps the snapshot it started with.
        dots.clear();
        dots.addAll(pendingDots);
    }

    /**
     * Takes the current count, not the decremented one: true when one less still leaves at least
     * 1. Also serves as the BEAT-unit check for the inner count.
     */
    private boolean canDecrementOuter(int decrementedOuter) {

        return (decrementedOuter - 1 >= 1);
    }

    /**
     * SECTION rule: innerCount - 1 times some note fraction must fall in [outerCount ×
     * note.fraction, twice that). With outer 3 and note fraction 1/4 the window is [0.75, 1.5); 2
     * × 1/2 = 1.0 fits, so inner may go from 3 to 2.
     */
    private boolean canDecrementInner(int decrementedInner) {

        if( decrementedInner - 1 < 1 ) {
            return false;
        }

        float lowerBound = outerCount * note.fraction;
        float upperBound = lowerBound * 2f;

        for( int decrainted = decrementedInner - 1, valuePackIndex = (NoteValue.values().length - 1); valuePackIndex >= 0; valuePackIndex-- ) {

            float siblingValue = decrainted * NoteValue.values()[valuePackIndex].fraction;

            if( siblingValue < upperBound ) {

                if( siblingValue >= lowerBound ) {
                    return (true);
                }
            }
        }

        return (false);
    }

    /**
     * BEAT rule for either count: the new value is at most 16 and, times some note fraction, lands
     * in [note.fraction, 2 × note.fraction). With note 1/4, 16 fails (16/32 = 0.5 is not below
     * 0.5) while 15 fits as 15/32.
     */
    private boolean canIncrementOuter(int incrementedOuter) {

        if( incrementedOuter + 1 > 16 ) {
            return false;
        }

        float lowerBound = note.fraction;
        float upperBound = lowerBound * 2f;

        for( int incrementedRest = incrementedOuter + 1, valuePackIndex = 0; valuePackIndex < NoteValue.values().length; valuePackIndex++ ) {

            float siblingValue = incrementedRest * NoteValue.values()[valuePackIndex].fraction;

            if( siblingValue >= lowerBound ) {

                if( siblingValue < upperBound ) {
                    return (true);
                }
            }
        }

        return (false);
    }

    /**
     * Same window as canDecrementInner, tested on innerCount + 1 with the cap of 16.
     */
    private boolean canIncrementInner(int incrementedInner) {

        if( incrementedInner + 1 > 16 ) {
            return false;
        }

        float lowerBound = outerCount * note.fraction;
        float upperBound = lowerBound * 2f;

        for( int incrementedRest = incrementedInner + 1, valuePackIndex = (NoteValue.values().length - 1); valuePackIndex >= 0; valuePackIndex-- ) {

            float siblingValue = incrementedRest * NoteValue.values()[valuePackIndex].fraction;

            if( siblingValue < upperBound ) {

                if( siblingValue >= lowerBound ) {
                    return (true);
                }
            }
        }

        return (false);
    }

    /**
     * Euclid by recursion: gcd(3, 2) → gcd(2, 1) → gcd(1, 0) = 1.
     */
    private int gcd(int m, int n) {
        return (n == 0) ? m : gcd(n, m % n);
    }

    /**
     * First restores the last BEAT-step counts if one note fraction puts both in [note.fraction, 2
     * × note.fraction). Otherwise it takes the largest n from 16 down that fits with some fraction
     * and lowers only the counts above it.
     */
    private void snapInnerToBeat() {

        float lowerBound = note.fraction;
        float upperBound = lowerBound * 2f;

        for( int valuePackIndex = 0; valuePackIndex < NoteValue.values().length; valuePackIndex++ ) {

            float outerSibling = lastOuterCount * NoteValue.values()[valuePackIndex].fraction;
            float initialSibling = lastInnerCount * NoteValue.values()[valuePackIndex].fraction;

            boolean outerIn = (outerSibling >= lowerBound) && (outerSibling < upperBound);
            boolean innerIn = (initialSibling >= lowerBound) && (initialSibling < upperBound);

            if( outerIn && innerIn ) {

                setOuterCount(lastOuterCount);
                setInnerCount(lastInnerCount);
                return;
            }
        }

        // With note 1/4 and counts 16 and 4, 16 fits no fraction, so n stops at 15 (15/32) and
        // only the outer count drops to 15.
        for(int newTotalSiblings = 16; newTotalSiblings >= 1; newTotalSiblings-- ) {

            for( int valuePackIndex = 0; valuePackIndex < NoteValue.values().length; valuePackIndex++ ) {

                float singleBlockSiblingValue = newTotalSiblings * NoteValue.values()[valuePackIndex].fraction;

                if( singleBlockSiblingValue >= lowerBound ) {

                    if( singleBlockSiblingValue < upperBound ) {

                        if( outerCount > newTotalSiblings ) {
                            setOuterCount(newTotalSiblings);
                        }

                        if( innerCount > newTotalSiblings ) {
                            setInnerCount(newTotalSiblings);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Restores initialInnerCount if it fits the SECTION window [outerCount × note.fraction, twice
     * that); otherwise sets the inner count to the smallest fitting n from 1 to 16, leaving it
     * unchanged if none fits. With outer 5 and note 1/2 the window is [2.5, 5): 1 and 2 fit
     * nothing, 3 × 1 does.
     */
    private void snapInnerToSection() {

        float lowerBound = outerCount * note.fraction;
        float upperBound = lowerBound * 2f;

        for( int valuePackIndex = ( NoteValue.values().length - 1); valuePackIndex >= 0; valuePackIndex-- ) {

            float initialSiblingValue = initialInnerCount * NoteValue.values()[valuePackIndex].fraction;

            if( initialSiblingValue < upperBound ) {

                if( initialSiblingValue >= lowerBound ) {

                    setInnerCount(initialInnerCount);
                    return;
                }
            }
        }

        for( int newTotalSiblings = 1; newTotalSiblings <= 16; newTotalSiblings++ ) {

            for( int valuePackIndex = ( NoteValue.values().length - 1); valuePackIndex >= 0; valuePackIndex-- ) {

                float singleBlockSiblingValue = newTotalSiblings * NoteValue.values()[valuePackIndex].fraction;

                if( singleBlockSiblingValue < upperBound ) {

                    if( singleBlockSiblingValue >= lowerBound ) {

                        setInnerCount(newTotalSiblings);
                        return;
                    }
                }
            }
        }
    }

    public String formatRatio() {

        return (outerCount + " : " + innerCount);
    }

    /**
     * Reported as at least 1 whatever the field holds; getOuterCount does the same.
     */
    public int getInnerCount() {
        return Math.max(1, innerCount);
    }

    public NoteValue getNote() {
        return (this.note);
    }

    public int getOuterCount() {
        return Math.max(1, outerCount);
    }

    /**
     * Returns the live list itself, which each layout clears and refills.
     */
    public CopyOnWriteArrayList getDots() {

        return (dots);
    }

    /**
     * Steps down only when the unit's rule allows, recording the result as initialInnerCount for
     * SECTION or lastInnerCount for BEAT. The return value says whether a further step down is
     * allowed now, not whether this one happened.
     */
    public boolean tryDecrementInner(StepUnit unit) {

        switch( unit ) {
            case SECTION:
                if( canDecrementInner(innerCount) ) {

                    int decrainted = innerCount - 1;
                    setInnerCount(decrainted);
                    initialInnerCount = decrainted;
                }

                return( canDecrementInner(innerCount) );
            case BEAT:
                if( canDecrementOuter(innerCount) ) {

                    int decrainted = innerCount - 1;
                    setInnerCount(decrainted);
                    lastInnerCount = decrainted;
                }

                return( canDecrementOuter(innerCount) );
            default:
                return( true );
        }
    }

    public boolean canDecrementInner(StepUnit unit) {
        switch( unit ) {
            case SECTION:
                return( canDecrementInner(innerCount) );
            case BEAT:
                return( canDecrementOuter(innerCount) );
            default:
                return( true );
        }
    }

    /**
     * Mirror of tryDecrementInner upward; BEAT checks the inner count against the bare
     * note-fraction window, not one scaled by outerCount.
     */
    public boolean tryIncrementInner(StepUnit unit) {
        switch( unit ) {
            case SECTION:
                if( canIncrementInner(innerCount) ) {

                    int incremented = innerCount + 1;
                    setInnerCount(incremented);
                    initialInnerCount = incremented;
                }

                return( canIncrementInner(innerCount) );
            case BEAT:
                if( canIncrementOuter(innerCount) ) {

                    int incremented = innerCount + 1;
                    setInnerCount(incremented);
                    lastInnerCount = incremented;
                }

                return( canIncrementOuter(innerCount) );
            default:
                return( true );
        }
    }

    public boolean canIncrementInner(StepUnit unit) {
        switch( unit ) {
            case SECTION:
                return( canIncrementInner(innerCount) );
            case BEAT:
                return( canIncrementOuter(innerCount) );
            default:
                return( true );
        }
    }

    /**
     * BEAT may lower both counts; SECTION moves only the inner count.
     */
    public void snap(StepUnit unit) {

        if( unit == StepUnit.BEAT ) {
            snapInnerToBeat();
        }
        else if( unit == StepUnit.SECTION ) {
            snapInnerToSection();
        }
    }

    /**
     * The outer count moves only under BEAT, recorded as lastOuterCount; SECTION reports false and
     * leaves it.
     */
    public boolean tryDecrementOuter(StepUnit unit) {

        switch( unit ) {
            case BEAT:
                if( canDecrementOuter(outerCount) ) {

                    int decrainted = outerCount -1;
                    setOuterCount(decrainted);
                    lastOuterCount = decrainted;
                }
                return( canDecrementOuter(outerCount) );
            case SECTION:
                return( false );
            default:
                return( true );
        }
    }

    public boolean canDecrementOuter(StepUnit unit) {

        switch( unit ) {
            case SECTION:
                return( false );
            case BEAT:
                return( canDecrementOuter(outerCount) );
            default:
                return( true );
        }
    }

    @Override
    public String toString() {

        return "Lannonex{" +
                "note=" + note +
                ", outterCount=" + outerCount +
                ", innerCount=" + innerCount +
                '}';
    }

    public boolean tryIncrementOuter(StepUnit unit) {

        switch( unit ) {
            case BEAT:
                if( canIncrementOuter(outerCount) ) {

                    int incremented = outerCount + 1;
                    setOuterCount(incremented);
                    lastOuterCount = incremented;
                }

                return( canIncrementOuter(outerCount) );
            case SECTION:
                return( false );
            default:
                return( true );
        }
    }

    public boolean canIncrementOuter(StepUnit unit) {
        switch( unit ) {
            case SECTION:
                return( false );
            case BEAT:
                return( canIncrementOuter(outerCount) );
            default:
                return( true );
        }
    }

    /**
     * Sets both counts before one relayout, so no layout mixes a new and an old count.
     */
    public void setCounts(int outerCount, int innerCount) {
        this.outerCount = outerCount;
        this.innerCount = innerCount;
        this.layoutDots();
    }

    /**
     * Sets without checking any step rule; the snap methods rely on this.
     */
    public void setInnerCount(int innerCount) {

        this.innerCount = innerCount;
        this.layoutDots();
    }

    /**
     * The snap may change either count to fit the new note's window.
     */
    public void setNote(StepUnit unit, NoteValue newNote) {

        this.note = newNote;
        this.snap(unit);
    }

    public void setOuterCount(int outerCount) {

        this.outerCount = outerCount;
        this.layoutDots();
    }

    /**
     * One tick: distance is its place in the cycle, outter marks an outer beat, and sleep, set
     * after sorting, is the share of the cycle until the next dot.
     */
    public static final class Dot {

        private double sleep;
        private final double distance;
        private final boolean outter;

        public Dot(double distance, boolean outter) {

            this.distance = distance;
            this.outter = outter;
        }

        /**
         * Sleep 1/6 over 1200 ms gives 200 ms.
         */
        public double durationOf(long wholeNoteDurationMs) {
            return sleep * wholeNoteDurationMs;
        }

        /**
         * An exact compare holds because the first dot is built as outerDistance × 0, which is
         * exactly 0.0.
         */
        public boolean isStart() {
            return (distance == 0d);
        }

        public boolean isOuter() {
            return (outter);
        }

        public void setSleep(double sleep) {
            this.sleep = sleep;
        }

        @Override
        public String toString() {

            return "Dot{" +
                    "sleep=" + sleep +
                    ", distance=" + distance +
                    ", isOutterDot=" + outter +
                    '}';
        }
    }


}
