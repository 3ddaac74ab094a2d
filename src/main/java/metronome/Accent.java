/*
 * Enumerates four accent levels, silent, low, middle and high, each carrying a display label and
 * six icon ids.
 */
package metronome;

import com.example.liusheng.metronome.R;

public enum Accent {

    // 重音/轻音/静音
    SILENT("静音",
            R.drawable.ic_lannonex_note_rest_1,
            R.drawable.ic_lannonex_note_rest_2,
            R.drawable.ic_lannonex_note_rest_4,
            R.drawable.ic_lannonex_note_rest_8,
            R.drawable.ic_lannonex_note_rest_16,
            R.drawable.ic_lannonex_note_rest_32),

    LOW("轻音",
            R.drawable.ic_lannonex_note_low_1,
            R.drawable.ic_lannonex_note_low_2,
            R.drawable.ic_lannonex_note_low_4,
            R.drawable.ic_lannonex_note_low_8,
            R.drawable.ic_lannonex_note_low_16,
            R.drawable.ic_lannonex_note_low_32),

    MIDDLE("次重音",
            R.drawable.ic_lannonex_note_middle_1,
            R.drawable.ic_lannonex_note_middle_2,
            R.drawable.ic_lannonex_note_middle_4,
            R.drawable.ic_lannonex_note_middle_8,
            R.drawable.ic_lannonex_note_middle_16,
            R.drawable.ic_lannonex_note_middle_32),

    HIGH("重音",
            R.drawable.ic_lannonex_note_high_1,
            R.drawable.ic_lannonex_note_high_2,
            R.drawable.ic_lannonex_note_high_4,
            R.drawable.ic_lannonex_note_high_8,
            R.drawable.ic_lannonex_note_high_16,
            R.drawable.ic_lannonex_note_high_32);

    /**
     * Public and non-final, with no getters.
     */
    public String label;
    public int[] iconIds;

    /**
     * Each constant passes its six icon ids in the order written, suffixes 1 through 32, the same
     * run as NoteValue's six denominators; the varargs array itself becomes the field.
     */
    Accent(String label, int... iconIds) {
        this.label = label;
        this.iconIds = iconIds;
    }

}
