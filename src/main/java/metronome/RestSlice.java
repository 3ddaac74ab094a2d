/*
 * Lists four rest slices whose fractions halve in turn from 0.25 to 0.03125, each with an icon id,
 * width and height.
 */
package metronome;

import com.example.liusheng.metronome.R;

public enum RestSlice {

    // 休止符分片
    Slice_R1(0.25f, R.drawable.ic_lannonex_note_slice_rr4, 24, 60),
    Slice_R2(0.125f, R.drawable.ic_lannonex_note_slice_r8, 36, 60),
    Slice_R3(0.0625f, R.drawable.ic_lannonex_note_slice_r16, 36, 60),
    Slice_R4(0.03125f, R.drawable.ic_lannonex_note_slice_r32, 36, 60);

    public float fraction;
    public int icon;
    public int width;
    public int height;

    RestSlice(float fraction, int icon, int width, int height) {

        this.fraction = fraction;
        this.icon = icon;
        this.width = width;
        this.height = height;
    }
}
