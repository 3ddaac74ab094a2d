/*
 * Animates a sine wave across the view. startAnimation records the start time and begins a redraw
 * loop. Each draw shifts the wave by the elapsed time times moveSpeed and scales its height by the
 * volume. The loop keeps posting redraws while running is true.
 */
package com.garteto.tuner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A moving wave whose height follows the volume (0..100) last set.
 */
public class WaveLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float moveSpeed = 290f;
    private int volume = 10;
    private long startTime;
    private boolean running;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.CYAN);
    }

    /** Pixels per second the wave moves by; negative moves it the other way. */
    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public void setVolume(int volume) {
        // Clamped to 0..100; at 100 the wave's peaks reach the top and bottom edges.
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public void startAnimation() {
        startTime = System.currentTimeMillis();
        running = true;
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), mid = getHeight() / 2f, amp = mid * volume / 100f;
        // For example, 500 ms after start at the default 290 px/s, the wave has moved 145 px.
        float shift = (System.currentTimeMillis() - startTime) * moveSpeed / 1000f;
        path.reset();
        for (int x = 0; x <= w; x += 4) {
            // The wave has one period every 200 px and is sampled every 4 px.
            float y = mid + amp * (float) Math.sin((x + shift) * 2 * Math.PI / 200);
            if (x == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
