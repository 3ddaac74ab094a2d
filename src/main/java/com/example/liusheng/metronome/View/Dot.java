package com.example.liusheng.metronome.View;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class Dot extends View {
    private Paint paint;
    private int radius;

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws a circle of the given radius centred at (radius, radius), touching the top-left
        // corner.
        canvas.drawCircle(radius, radius, radius, paint);
    }

    /**
     * Skips invalidate when the colour is unchanged, avoiding redundant redraws.
     */
    public void setColor(int color) {
        if (paint.getColor() == color) {
            return;
        }
        paint.setColor(color);
        invalidate();
    }
}
