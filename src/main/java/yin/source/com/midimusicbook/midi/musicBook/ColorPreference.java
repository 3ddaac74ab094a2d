/*
 * A preference row that shows a colour swatch and, when tapped, opens a ColorPickerDialog seeded
 * with the current colour, passing itself as the listener. onColorPicked stores the chosen colour
 * and repaints the swatch.
 */
package yin.source.com.midimusicbook.midi.musicBook;

import app.colorpicker.ColorPickedListener;
import app.colorpicker.ColorPickerDialog;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

public class ColorPreference extends Preference implements ColorPickedListener {
    private Context context;
    private int selectedColor;
    private View swatchView;

    @Override
    protected void onBindView(View v) {
        super.onBindView(v);
        // A stored colour of 0 counts as unset, so in that case the swatch keeps whatever
        // background it already has.
        if (this.selectedColor != 0) {
            this.swatchView.setBackgroundColor(this.selectedColor);
        }
    }

    @Override
    protected void onClick() {
        new ColorPickerDialog(getContext(), this, this.selectedColor).show();
    }

    @Override
    public void onColorPicked(int color) {
        // The colour is stored before painting so that the next onClick opens the dialog at this
        // colour.
        this.selectedColor = color;
        this.swatchView.setBackgroundColor(color);
    }

    protected ColorPreference() {
        super(null);
    }
}
