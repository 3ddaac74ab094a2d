/*
 * Circle view filled with a single paint color, sized to the smaller side of the view and
 * recolored through setColor.
 */
package com.example.liusheng.metronome.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Dot extends View {
    private Paint paint;
    private int radius;

    public Dot(Context context) {
        this(context, null);
    }

    public Dot(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint keeps its default color, black, until setColor is called.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 20×30 view, for example, gets radius 10, with the circle centered at (10, 10) in the
        // top-left corner.
        radius = Math.min(w, h) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(radius, radius, radius, paint);
    }

    public void setColor(int color) {
        // Skips invalidate when the color is unchanged, avoiding a redundant redraw.
        if (paint.getColor() == color) {
            return;
        }
        paint.setColor(color);
        invalidate();
    }
}
