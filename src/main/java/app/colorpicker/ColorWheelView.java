/*
 * Draws a round color wheel whose hue changes with angle and which fades from white at the center
 * to full color at the rim, plus a small swatch of the current color. onMeasure sizes the view and
 * builds the ring paints, so it must run before onDraw. onTouchEvent maps a touch point to a color
 * with colorAt and repaints the swatch.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * A color wheel that reports the color picked by touch.
 */
class ColorWheelView extends View {

    private int radius = 100;

    private Paint[] wheelPaints;
    private Paint centerPaint;

    private ColorPickedListener listener;

    private int selectedColor;

    /**
     * Radius of the colored area, 10 pixels inside radius; touches farther out count as outside
     * the wheel.
     */
    private int ringRadius = radius - 10;

    ColorWheelView(Context context, ColorPickedListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.selectedColor = initialColor;
    }

    /**
     * Linear blend of two channel values; for example, a=255, b=0 and proportion 0.25 give 255 +
     * round(-63.75) = 191.
     */
    private int interpolate(final int a, final int b, final float proportion) {
        return (a + Math.round(proportion * (b - a)));
    }

    private int colorAt(float dist, float angle) {
        int[] hues = buildHueColors(dist / ringRadius);
        if (angle <= 0)
            return hues[0];
        if (angle >= 1)
            return hues[hues.length - 1];
        // Spreads angle over the six gaps between seven stops; angle 0.5 gives p = 3.0, so i = 3
        // and the color equals stop 3 exactly, and because angle is below 1, i+1 never passes 6.
        float p = angle * (hues.length - 1);
        int i = (int) p;
        p -= i;
        int c0 = hues[i];
        int c1 = hues[i + 1];
        int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
        int r = interpolate(Color.red(c0), Color.red(c1), p);
        int g = interpolate(Color.green(c0), Color.green(c1), p);
        int b = interpolate(Color.blue(c0), Color.blue(c1), p);
        return Color.argb(a, r, g, b);
    }

    // Hue stops around the wheel; 0 gives white, 1 gives full color.
    private int[] buildHueColors(float brightness) {
        if (brightness < 0) {
            brightness = 0;
        }
        brightness = brightness > 1 ? 1 : brightness;

        int[] hues = new int[7];

        // Level of the other two channels; brightness 0.5 gives (int) 127.5 = 127. Stops 0 and 6
        // are equal, so the wheel closes without a seam.
        int b = (int) ((1 - brightness) * 255);

        hues[0] = Color.rgb(255, b, b);
        hues[1] = Color.rgb(255, b, 255);
        hues[2] = Color.rgb(b, b, 255);
        hues[3] = Color.rgb(b, 255, 255);
        hues[4] = Color.rgb(b, 255, b);
        hues[5] = Color.rgb(255, 255, b);
        hues[6] = Color.rgb(255, b, b);

        return hues;
    }

    private void initPaints() {
        // 64 concentric rings, each with its own sweep gradient whose brightness rises with its
        // index from 0 to 63/64.
        wheelPaints = new Paint[64];
        for (int i = 0; i < wheelPaints.length; i++) {
            wheelPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            SweepGradient shaderHue = new SweepGradient(0, 0, buildHueColors((float) i / wheelPaints.length), null);
            wheelPaints[i].setShader(shaderHue);
            wheelPaints[i].setStyle(Paint.Style.STROKE);
            // Each stroke is a 64th of ringRadius plus half a pixel, so neighbouring rings overlap
            // slightly rather than leaving gaps.
            wheelPaints[i].setStrokeWidth(((float) ringRadius / wheelPaints.length) + 0.5f);
        }
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(selectedColor);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The swatch is drawn before translate, so it sits near the view's top-left corner.
        canvas.drawRoundRect(new RectF(radius / 10, radius / 10, radius / 4, radius / 4), 5f, 5f, centerPaint);
        canvas.translate(radius, radius);
        for (int i = 1; i < wheelPaints.length; i++) {
            float radius = ringRadius * i * 1f / (wheelPaints.length - 1);
            canvas.drawOval(new RectF(-radius, -radius, radius, radius), wheelPaints[i]);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        radius = w / 2;
        // Uses the smaller of the two sizes when a height is given, so the square wheel fits; a
        // zero or negative result falls back to 100.
        if (h > 0 && h < w) {
            radius = h / 2;
        }

        if (radius <= 0)
            radius = 100;

        ringRadius = radius - 10;

        setMeasuredDimension(2 * radius, 2 * radius);

        initPaints();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        float x = event.getX() - radius;
        float y = event.getY() - radius;
        float dist = (float) Math.sqrt(x * x + y * y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (dist > ringRadius)
                    break;
                // angle as a fraction of a full turn
                float angle = (float) Math.atan2(y, x) / 6.283185F;
                if (angle < 0)
                    angle += 1f;
                selectedColor = colorAt(dist, angle);
                centerPaint.setColor(selectedColor);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger inside the wheel reports nothing; lifting it outside
                // ringRadius reports the color last shown in the swatch.
                if (dist <= ringRadius)
                    break;
                listener.onColorPicked(centerPaint.getColor());
                break;
        }
        return true;
    }
}
