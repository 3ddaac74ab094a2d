/*
 * Four fixed tables of theme attribute ids, one each for the whole, half, quarter and eighth note.
 * Each table holds fifteen entries in order from _1 to _15. Position i of an array is the
 * attribute with suffix i + 1, so a caller picks a subdivision by zero-based index. That attribute
 * is then resolved against the current theme to get the icon.
 */
package presets;

import com.example.liusheng.metronome.AppResources;

/** The 15 subdivision icons of each note value, as theme attributes (xifenN_1..15). */
public class RhythmPresets {
    /**
     * The reference is final but the elements are not, so writing into the array changes what
     * every reader sees.
     */
    public static final int[] wholeNoteIcons = {
            AppResources.attr.xifen1_1, AppResources.attr.xifen1_2, AppResources.attr.xifen1_3,
            AppResources.attr.xifen1_4, AppResources.attr.xifen1_5, AppResources.attr.xifen1_6,
            AppResources.attr.xifen1_7, AppResources.attr.xifen1_8, AppResources.attr.xifen1_9,
            AppResources.attr.xifen1_10, AppResources.attr.xifen1_11, AppResources.attr.xifen1_12,
            AppResources.attr.xifen1_13, AppResources.attr.xifen1_14, AppResources.attr.xifen1_15
    };
    /**
     * Same layout as wholeNoteIcons: index 0 is xifen2_1 and index 14 is xifen2_15.
     */
    public static final int[] halfNoteIcons = {
            AppResources.attr.xifen2_1, AppResources.attr.xifen2_2, AppResources.attr.xifen2_3,
            AppResources.attr.xifen2_4, AppResources.attr.xifen2_5, AppResources.attr.xifen2_6,
            AppResources.attr.xifen2_7, AppResources.attr.xifen2_8, AppResources.attr.xifen2_9,
            AppResources.attr.xifen2_10, AppResources.attr.xifen2_11, AppResources.attr.xifen2_12,
            AppResources.attr.xifen2_13, AppResources.attr.xifen2_14, AppResources.attr.xifen2_15
    };
    public static final int[] quarterNoteIcons = {
            AppResources.attr.xifen4_1, AppResources.attr.xifen4_2, AppResources.attr.xifen4_3,
            AppResources.attr.xifen4_4, AppResources.attr.xifen4_5, AppResources.attr.xifen4_6,
            AppResources.attr.xifen4_7, AppResources.attr.xifen4_8, AppResources.attr.xifen4_9,
            AppResources.attr.xifen4_10, AppResources.attr.xifen4_11, AppResources.attr.xifen4_12,
            AppResources.attr.xifen4_13, AppResources.attr.xifen4_14, AppResources.attr.xifen4_15
    };
    /**
     * Index 7 here is xifen8_8; any index of 15 or more is out of range.
     */
    public static final int[] eighthNoteIcons = {
            AppResources.attr.xifen8_1, AppResources.attr.xifen8_2, AppResources.attr.xifen8_3,
            AppResources.attr.xifen8_4, AppResources.attr.xifen8_5, AppResources.attr.xifen8_6,
            AppResources.attr.xifen8_7, AppResources.attr.xifen8_8, AppResources.attr.xifen8_9,
            AppResources.attr.xifen8_10, AppResources.attr.xifen8_11, AppResources.attr.xifen8_12,
            AppResources.attr.xifen8_13, AppResources.attr.xifen8_14, AppResources.attr.xifen8_15
    };
}
