/*
 * Draws a circular polyrhythm indicator: an outer ring of dots, an inner ring at half the radius,
 * and a pointer that sweeps from the top. An ObjectAnimator drives the degree property from 0 to
 * 360 once per duration milliseconds, repeating forever, and each setDegree redraws the view.
 * updatePlayParams does nothing until startAnimation has stored a base unit. stopAnimation returns
 * the pointer to 0.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import app.metronome.player.AppLogger;

import metronome.StepUnit;

public class LannonexCircleIndicatorView extends View {

    private static final int COLOR_STROKE = Color.parseColor("#3F3F3F");
    private static final int COLOR_POINTER = Color.parseColor("#F03232");
    private static final int COLOR_DOT_IDLE = Color.parseColor("#3F3F3F");
    private static final int COLOR_DOT_ACTIVE = Color.parseColor("#F03232");

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * init sets this to 6dp in pixels. drawDots also reuses half of it as the angular window, in
     * degrees, for lighting a dot.
     */
    private float dotRadius = 15;
    ValueAnimator animator = null;
    private int outterDotCount = 0;
    private int innerDotCount = 0;
    private float degree = 0.0f;
    private int repeatMode = 1;

    /**
     * Length of one full revolution in milliseconds. updatePlayParams compares it, with baseWay,
     * to skip restarts when nothing changed.
     */
    long duration = 0;
    StepUnit baseWay;
    public void updatePlayParams(StepUnit baseWay, long duration){
        // baseWay is first set by startAnimation, so any update before the first start is dropped.
        if(this.baseWay == null){
            return;
        }
        if(this.duration == duration && this.baseWay == baseWay){
            return;
        }
        this.duration = duration;
        this.baseWay = baseWay;
        // Only a running animator is restarted, since stopAnimation then startAnimation is how
        // the new duration takes effect.
        if(animator != null && animator.isRunning()){
            stopAnimation();
            startAnimation(baseWay, duration);
        }
    }

    public void setDotCounts(int outer, int inner) {
        this.outterDotCount = outer;
        this.innerDotCount = inner;
        invalidate();
    }

    public float getDegree(){
        return degree;
    }

    public LannonexCircleIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void startAnimation(StepUnit baseWay, long duration){
        this.baseWay = baseWay;
        this.duration = duration;
        // The animator is created once and reused. The property name "degree" makes it call
        // setDegree by reflection.
        if(animator == null){
            animator = ObjectAnimator.ofFloat(this, "degree", 0, 360);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
        }
        // While the animator is running, only the stored parameters change here; updatePlayParams
        // applies a new duration by stopping and restarting.
        if (animator.isRunning()) {
            AppLogger.log("start isRunning ==> ");
            return;
        }else{
            // Cancelling first clears any leftover state, so start begins a fresh sweep from 0
            // with the new duration.
            animator.cancel();
            animator.setDuration(duration);
            animator.start();
        }

    }

    public void stopAnimation(){
        if(animator != null){
            // setDegree(0) puts the pointer back at the top and invalidates, because the cancelled
            // animator no longer updates it.
            animator.pause();
            animator.cancel();
            setDegree(0);
        }
    }

    public LannonexCircleIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();

        // Sample counts, so the layout editor shows four outer and three inner dots.
        if (isInEditMode()) {
            setDotCounts(4, 3);

        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    private void init() {

        dotRadius = dpToPx(6);

        // 描边画笔
        strokePaint.setColor(COLOR_STROKE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(2));

        activePaint.setColor(COLOR_DOT_ACTIVE);
        activePaint.setStyle(Paint.Style.STROKE);

        // 点画笔
        dotPaint.setColor(COLOR_DOT_IDLE);
        dotPaint.setStyle(Paint.Style.FILL);

        // 指针画笔
        pointerPaint.setColor(COLOR_POINTER);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setStrokeWidth(dpToPx(0.75f));
    }
    /**
     * The canvas is already translated to the view centre. Dot i sits at i * 360/count degrees
     * clockwise from the top, so a count of 4 gives 0, 90, 180 and 270. A count of zero or less
     * draws only the ring.
     */
    private void drawDots(Canvas canvas, float radius, int count) {

        // 画描边
        canvas.drawCircle(0, 0, radius, strokePaint);

        // 画点
        if (count > 0) {
            float angleStep = 360f / count;
            for (int i = 0; i < count; i++) {
                float angle = i * angleStep;
                // Example: at a density of 2, dotRadius is 12px, so a dot lights while the running
                // pointer is within 6 degrees of it.
                boolean active =
                       animator != null && animator.isRunning() && Math.abs(angle - degree) <= dotRadius/2;

                dotPaint.setColor(active ? COLOR_DOT_ACTIVE : COLOR_DOT_IDLE);
                canvas.save();
                canvas.rotate(angle);
                canvas.drawCircle(0, -radius, dotRadius, dotPaint);
                canvas.restore();
            }
        }
    }

    private void drawPointer(Canvas canvas, float radius) {
        canvas.save();
        canvas.rotate(degree);
        canvas.drawLine(0, 0, 0, -radius, pointerPaint);
        canvas.restore();
    }

    private void drawInnerDots(Canvas canvas, float innerRadius) {
        drawDots(canvas, innerRadius, this.innerDotCount);
    }

    private void drawOutterDots(Canvas canvas, float outterRadius) {
        drawDots(canvas, outterRadius, this.outterDotCount);
    }

    public void setInnerDotCount(int innerDotCount) {
        this.innerDotCount = innerDotCount;
        invalidate();
    }

    public void setOutterDotCount(int outterDotCount) {
        this.outterDotCount = outterDotCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        float cx = w / 2f;
        float cy = h / 2f;
        // The ring is inset by the larger of the stroke width and the dot radius, so the dots stay
        // inside the view. For example, a 300x300 view with a 12px dot radius gives 138, and the
        // inner ring gets 69.
        float outterRadius = Math.min(w, h) / 2f - Math.max(strokePaint.getStrokeWidth(), dotRadius);


        canvas.save();

        canvas.translate(cx, cy);

        // The pointer is drawn first, so the dots paint over it.
        drawPointer(canvas, outterRadius);

        drawOutterDots(canvas, outterRadius);

        drawInnerDots(canvas, outterRadius / 2);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode()) {
            setMeasuredDimension(300, 300);
        }
    }

    @Keep
    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }
}
