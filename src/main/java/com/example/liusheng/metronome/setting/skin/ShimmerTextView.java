/*
 * Draws its text with a sweeping highlight. A horizontal gradient as wide as the view is set as
 * the text paint's shader. On each frame it slides a tenth of the width and schedules the next
 * frame frameDelay milliseconds later, so the view keeps redrawing itself for as long as animating
 * is true.
 */
package com.example.liusheng.metronome.setting.skin;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.liusheng.metronome.AppResources;

/**
 * 闪光字体效果
 */
public class ShimmerTextView extends TextView {
    private Paint paint;
    private Matrix matrix;
    private LinearGradient gradient;
    private int viewWidth = 0;
    private int translateX = 0;
    private boolean animating = true;
    private int frameDelay = 100;

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = getPaint();
        matrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animating && matrix != null) {
            // With a width of 200 the step is 20, so translateX climbs to 400 and the next step
            // gives 420. That is past 2 × 200, so it wraps to -200, and one sweep takes about
            // three seconds. A width under 10 gives a step of 0 and no movement.
            translateX += viewWidth / 10;
            if (translateX > 2 * viewWidth) {
                translateX = -viewWidth;
            }
            matrix.setTranslate(translateX, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(frameDelay);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // The five colours with null positions are spread evenly from 0 to the width. The gradient
        // is rebuilt on every measure, so it follows the current width and theme colour.
        gradient = new LinearGradient(0, 0, viewWidth, 0, new int[]{
            Color.TRANSPARENT, AppUtils.getThemeColor(getContext(), AppResources.attr.tag_point_prompt_bg), Color.WHITE, AppUtils.getThemeColor(getContext(), AppResources.attr.tag_point_prompt_bg), Color.WHITE}, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
