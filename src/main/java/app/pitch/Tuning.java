/*
 * Builds fixed sets of target string frequencies from a stored preference value and finds which
 * string a measured frequency is nearest to. forValue compares the given name with resource
 * strings read through the application context. For the first match it fills a new TuningNote
 * array and wraps it with that name, and it returns null when nothing matches. closestStringIndex
 * then scans that array, so its result is an index into strings in the order forValue wrote them.
 */
package app.pitch;

import android.content.Context;

import com.garteto.tuner.R;

/**
 * Target frequencies in Hz, kept in the given order. This is not always by pitch: the soprano set
 * starts at 392 Hz.
 */
public class Tuning {
    /**
     * closestStringIndex returns positions in this array, so reordering or replacing it changes
     * which note a returned index means.
     */
    public TuningNote[] strings;
    public boolean selected = false;
    /**
     * Holds the exact value passed to the constructor, which for forValue is the matched
     * preference value rather than a display label.
     */
    public String tuningName;
    public Tuning(String name, TuningNote[] strings) {
        this.tuningName = name;
        this.strings = strings;
    }

    /**
     * Maps a stored preference value to its string set, matching localized resource strings.
     * Unknown names return null.
     */
    public static Tuning forValue(String name) {
        
        // The application context must be available before this runs, and each call reads the
        // resource strings again. A null name throws NullPointerException at the first equals
        // call.
        Context appCo = app.state.AppContext.getApplication();
        // Branches are tested from top to bottom and the first match returns at once, so the order
        // of these checks decides which set a value gets.
        if (name.equals(appCo.getString(R.string.standard_tuning_val)) || name.equals(appCo.getString(R.string.standard_tuning_no))) {
            TuningNote strings[] = new TuningNote[6];
            strings[0] = new TuningNote(82.41f, "E");
            strings[1] = new TuningNote(110.0f, "A");
            strings[2] = new TuningNote(146.83f, "D");
            strings[3] = new TuningNote(196.0f, "G");
            strings[4] = new TuningNote(246.94f, "B");
            strings[5] = new TuningNote(329.63f, "E");
            // Each call builds a fresh array, so changing one Tuning's notes does not affect
            // another.
            return new Tuning(name, strings);
        } else if (name.equals(appCo.getString(R.string.open_a_tuning_val))) {
            TuningNote strings[] = new TuningNote[6];
            strings[0] = new TuningNote(82.41f, "E");
            strings[1] = new TuningNote(110.0f, "A");
            strings[2] = new TuningNote(164.81f, "E");
            strings[3] = new TuningNote(220.0f, "A");
            strings[4] = new TuningNote(277.18f, "C");
            strings[5] = new TuningNote(329.63f, "E");
            return new Tuning(name, strings);
        } else if (name.equals(appCo.getString(R.string.open_g_tuning_val))) {
            TuningNote strings[] = new TuningNote[6];
            strings[0] = new TuningNote(73.42f, "D");
            strings[1] = new TuningNote(98.0f, "G");
            strings[2] = new TuningNote(146.83f, "D");
            strings[3] = new TuningNote(196.0f, "G");
            strings[4] = new TuningNote(246.94f, "B");
            strings[5] = new TuningNote(293.66f, "D");
            return new Tuning(name, strings);
        } else if (name.equals(appCo.getString(R.string.open_d_tuning_val))) {
            TuningNote strings[] = new TuningNote[6];
            strings[0] = new TuningNote(73.42f, "D");
            strings[1] = new TuningNote(110.0f, "A");
            strings[2] = new TuningNote(146.83f, "D");
            strings[3] = new TuningNote(185.0f, "F");
            strings[4] = new TuningNote(220.0f, "A");
            strings[5] = new TuningNote(293.66f, "D");
            return new Tuning(name, strings);
        } else if (name.equals(appCo.getString(R.string.drop_d_tuning_val))) {
            TuningNote strings[] = new TuningNote[6];
            strings[0] = new TuningNote(73.42f, "D");
            strings[1] = new TuningNote(110.0f, "A");
            strings[2] = new TuningNote(146.83f, "D");
            strings[3] = new TuningNote(196.0f, "G");
            strings[4] = new TuningNote(246.94f, "B");
            strings[5] = new TuningNote(329.63f, "E");
            return new Tuning(name, strings);
        } else if(name.equals(appCo.getString(R.string.soprano_tuning_val)) || name.equals(appCo.getString(R.string.soprano_tuning_val_no))) {
            // Soprano sets have four strings, so code must use strings.length, not six.
            TuningNote strings[] = new TuningNote[4];
            strings[0] = new TuningNote(392f, "G");
            strings[1] = new TuningNote(261.6f, "C");
            strings[2] = new TuningNote(329.6f, "E");
            strings[3] = new TuningNote(440f, "A");
            return new Tuning(name, strings);
        } else if(name.equals(appCo.getString(R.string.standard_tuning_no))) {
            TuningNote strings[] = new TuningNote[6];
            strings[0] = new TuningNote(77f, "E");
            strings[1] = new TuningNote(103f, "A");
            strings[2] = new TuningNote(138f, "D");
            strings[3] = new TuningNote(185f, "G");
            strings[4] = new TuningNote(233f, "B");
            strings[5] = new TuningNote(311f, "E");
            return new Tuning(name, strings);
        } else if(name.equals(appCo.getString(R.string.soprano_tuning_val_no))) {
            TuningNote strings[] = new TuningNote[4];
            strings[0] = new TuningNote(369.99f, "G");
            strings[1] = new TuningNote(246.91f, "C");
            strings[2] = new TuningNote(311.1f, "E");
            strings[3] = new TuningNote(415.32f, "A");
            return new Tuning(name, strings);
        } 
        // Callers must check for null before reading strings or calling closestStringIndex.
        return null;
    }

    /**
     * Returns the nearest string by absolute Hz difference, or -1 for an empty set. For example,
     * 100 Hz in standard picks A (10 away) over low E (17.59 away).
     */
    public int closestStringIndex(float frequency) {
        int index = -1;
        // Starting at Float.MAX_VALUE lets the first finite distance win. With a NaN frequency
        // every comparison is false, so the result stays -1.
        float minDist = Float.MAX_VALUE;
        for (int i = 0; i < strings.length; i++) {
            // Every entry is checked, so the result does not depend on pitch order: 400 Hz in the
            // soprano set gives G at index 0 (8 away) rather than A (40 away).
            float dist = Math.abs(frequency - strings[i].getFrequency());
            // A strict comparison keeps the lower index on ties.
            if (dist < minDist) {
                minDist = dist;
                index = i;
            }
        }
        return index;
    }
}
