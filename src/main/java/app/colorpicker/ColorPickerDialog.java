/*
 * Shows a ColorWheelView in a dialog, forwards the color it reports to the caller's listener, then
 * closes.
 */
package app.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A color picker dialog that shows a color wheel
 */
public class ColorPickerDialog extends Dialog {

    private ColorPickedListener listener;

    private int initialColor;

    public ColorPickerDialog(final Context context, final ColorPickedListener listener, final int initialColor) {
        super(context);
        this.listener = listener;
        this.initialColor = initialColor;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in onCreate from the stored listener and initial color; its callback
        // relays the color first and dismisses afterwards, so the caller sees the color before the
        // dialog closes.
        setContentView(new ColorWheelView(getContext(), new ColorPickedListener() {
            @Override
            public void onColorPicked(final int color) {
                listener.onColorPicked(color);
                ColorPickerDialog.this.dismiss();

            }
        }, initialColor));
        setTitle("Pick a Color");
    }

}
