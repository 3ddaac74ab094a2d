package com.example.liusheng.metronome.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * An image view drawn in a circle (shape 0) or as it is (any other shape).
 */
public class RoundImageView extends ImageView {
    private final int shape;
    private final Path clip = new Path();

    public RoundImageView(Context context, int shape) {
        super(context);
        this.shape = shape;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape == 0) {
            // Rebuilt on each draw, so it follows size changes. The circle fits the shorter side,
            // centred, so a non-square view loses its longer sides; the clip comes before
            // super.onDraw so the image is cut.
            clip.reset();
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
