/*
 * Draws a scale of 21 ticks and a needle whose position comes from a frequency offset clamped to
 * ±10 Hz. The needle is green after setInTune and red after setOutOfTune, and each setter requests
 * a redraw.
 */
package com.garteto.tuner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tuner's needle over a scale of -10..+10 Hz: the needle stands at the offset from the target
 * note and turns green while in tune.
 */
public class FrequencyPointerView extends View {
    private static final float RANGE_HZ = 10f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset;
    private boolean inTune;

    public FrequencyPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffset(float diffHz) {
        offset = Math.max(-RANGE_HZ, Math.min(RANGE_HZ, diffHz));
        invalidate();
    }

    public void setInTune() {
        inTune = true;
        invalidate();
    }

    public void setOutOfTune() {
        inTune = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into twenty steps, one per hertz; every fifth tick starts at half
        // height and so stands taller than the rest.
        float w = getWidth(), h = getHeight(), step = w / 20;
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);
        for (int i = 0; i <= 20; i++) {
            canvas.drawLine(i * step, h * (i % 5 == 0 ? 0.5f : 0.7f), i * step, h, paint);
        }
        // Maps −10..+10 Hz onto 0..width; with a width of 400, an offset of 5 gives 200 + 100 =
        // 300.
        float x = w / 2 + offset / RANGE_HZ * w / 2;
        paint.setStrokeWidth(6);
        paint.setColor(inTune ? Color.GREEN : Color.RED);
        canvas.drawLine(x, 0, x, h, paint);
    }
}
