package metronome;

import com.example.liusheng.metronome.R;

/**
 * Declaration order runs from whole note to thirty-second, and ordinal stepping in TimeSignature
 * and the sibling search in Lannonex depend on it.
 */
public enum NoteValue {

    // 时值（音符）
    _1("全音符", 1, R.drawable.ic_lannonex_note_slice_l1, 44, 72),
    _2("二分音符", 2, R.drawable.ic_lannonex_note_slice_l2, 44, 72),
    _4("四分音符", 4, R.drawable.ic_lannonex_note_slice_l4, 44, 72),
    _8("八分音符", 8, R.drawable.ic_lannonex_note_slice_l8, 44, 72),
    _16("十六分音符", 16, R.drawable.ic_lannonex_note_slice_l16, 44, 72),
    _32("三十二分音符", 32, R.drawable.ic_lannonex_note_slice_l32, 44, 72);

    public String label;
    public int denominator;
    public float fraction;
    public int icon;
    public int width;
    public int height;

    NoteValue(String label, int denominator, int icon, int width, int height) {

        this.label = label;
        this.denominator = denominator;
        // Fraction of a whole note, e.g. _8 gives 1f / 8 = 0.125; used as a float in range
        // comparisons.
        this.fraction = 1f / denominator;
        this.icon = icon;
        this.width = width;
        this.height = height;
    }
}
