/*
 * Callback that receives one picked color as a packed ARGB int.
 */
package app.colorpicker;

public interface ColorPickedListener {
    void onColorPicked(int color);
}
