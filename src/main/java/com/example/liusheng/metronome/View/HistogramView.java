/*
 * Draws one filled bar from the left edge, its width the stored fraction of the view's width;
 * setProgress turns a value and a maximum into that fraction and requests a redraw.
 */
package com.example.liusheng.metronome.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One horizontal bar whose length is value/max of the view's width. */
public class HistogramView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFF5A623);
    }

    public void setProgress(int value, int max) {
        // The fraction is clamped to 0..1 and is 0 when max is not positive; for example, 30 of
        // 120 gives 0.25 and 150 of 120 gives 1.
        fraction = max > 0 ? Math.min(1f, Math.max(0f, value / (float) max)) : 0f;
        invalidate();
    }

    public float getFraction() {
        return fraction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
    }
}
