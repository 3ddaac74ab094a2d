/*
 * Draws one beat as a dark rounded tile with a bar rising from the bottom, whose height grows with
 * the accent's ordinal, and lets a tap step the accent to the next value. setBeatData stores the
 * setting and requests a redraw. onDraw recomputes the rectangles from the current size each time
 * and paints the bar dim grey when idle, or white, yellow or red when lit. flash runs a 30 ms
 * animator that sets and clears the lit flag. cycleBeatLevel edits the stored AccentSetting in
 * place, so whoever supplied that object sees the change.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;

import metronome.Accent;
import metronome.AccentSetting;

public class BeatIndicatorView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final int DARK_COLOR = Color.parseColor("#1A1A1A");
    private static final int DIM_COLOR = Color.parseColor("#303030");

    /**
     * These arrays are static, so every instance shares them. Each view built with a radius
     * refills them, and updateCornerRadii overwrites the first four entries.
     */
    private static final float[] cornerRadii = new float[8];
    private static final float[] cornerInsets = new float[8];
    private final RectF boundsRect = new RectF();
    private final RectF levelRect = new RectF();
    private final RectF pointRect = new RectF();
    private AccentSetting beatData;
    /**
     * Stays 0 for views inflated from XML; only the radius constructor sets it.
     */
    private int radius = 0;
    private boolean lit = false;

    public BeatIndicatorView(Context context, int radius) {
        // The chained constructors run setBeatData while radius is still 0; the radius is assigned
        // only afterwards.
        this(context, null);
        this.radius = radius;

        for(int i=0;i<cornerRadii.length;i++) {
            // Entries 4 to 7 (the bottom corners in the round-rect radii order top-left,
            // top-right, bottom-right, bottom-left) get the radius, and the top four stay square.
            cornerRadii[i] = i >= 4 ? radius : 0;
            cornerInsets[i] = 0;
        }
    }

    public BeatIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeatIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fillPaint.setColor(DARK_COLOR);
        fillPaint.setStyle(Paint.Style.FILL);
        levelPaint.setColor(DARK_COLOR);
        levelPaint.setStyle(Paint.Style.FILL);
        setBeatData(new AccentSetting(Accent.LOW));// default beat level = LOW
    }

    private void updateCornerRadii() {
        // Top corners are rounded only for SILENT and HIGH; every other accent gets square tops.
        if (beatData.getAccent() == Accent.SILENT || beatData.getAccent() == Accent.HIGH) {
            cornerRadii[0] = radius;
            cornerRadii[1] = radius;
            cornerRadii[2] = radius;
            cornerRadii[3] = radius;
        }
        else {
            cornerRadii[0] = 0;
            cornerRadii[1] = 0;
            cornerRadii[2] = 0;
            cornerRadii[3] = 0;
        }
    }

    private void updateRects() {
        int width = getWidth();
        int height = getHeight();

        boundsRect.set(0, 0, width, height);

        int beatLevelCnt = Accent.values().length;
        // One step is the height divided by one less than the number of accents, so the largest
        // ordinal fills the tile (after truncation to whole pixels). E.g. with four accents and
        // height 90, the step is 30, and ordinal 2 gives a 60 px bar from y = 30 to 90.
        int beatStepHeight = (int) (boundsRect.height() / (beatLevelCnt - 1));
        int topLevel = 0;
        int levelHeight = 0;

        // SILENT leaves topLevel at 0, so its rectangle covers the whole tile.
        if (!beatData.getAccent().equals(Accent.SILENT)) {
            levelHeight = beatStepHeight * (beatData.getAccent().ordinal());
            topLevel = height - levelHeight;
        }
        levelRect.set(0, topLevel, width, height);
        pointRect.set(levelRect.centerX(), levelRect.centerY(), levelRect.centerX(), levelRect.centerX());
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawRoundRect(boundsRect, radius, radius, fillPaint);
    }

    private void drawIndicator(Canvas canvas) {
        if (lit) {
            drawLitIndicator(canvas);
        }
        else
        {
            // Unlit SILENT uses the background colour, so its full-height bar cannot be seen;
            // other accents show in dim grey.
            levelPaint.setColor(beatData.getAccent().equals(Accent.SILENT) ? DARK_COLOR : DIM_COLOR);
            drawLevelRect(canvas);
        }
    }

    private void drawLitIndicator(Canvas canvas) {
        switch (beatData.getAccent()) {
            // SILENT shares white with LOW, so a silent beat still lights its whole tile when
            // flashed.
            case SILENT:
            case LOW:
                levelPaint.setColor(Color.WHITE);
                break;
            case MIDDLE:
                levelPaint.setColor(Color.YELLOW);
                break;
            case HIGH:
                levelPaint.setColor(Color.RED);
                break;
        }
        drawLevelRect(canvas);
    }

    private void drawLevelRect(Canvas canvas) {
        canvas.drawRoundRect(levelRect, radius, radius, levelPaint);
    }

    /**
     * invalidate makes onDraw repaint with the new flag.
     */
    private void setLight(boolean draw) {
        lit = draw;
        invalidate();
    }

    ValueAnimator flashAnimator = null;

    {
        // This instance initializer runs before any constructor body. The animator goes from 1 to
        // 0 over 30 ms; a value of 1 lights the view and 0 clears it, so every flash ends unlit.
        flashAnimator = ValueAnimator.ofInt(1, 0).setDuration(30L);
        flashAnimator.setInterpolator(new BounceInterpolator());
        flashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int intValue = (Integer) animation.getAnimatedValue();
                setLight(intValue == 1);
            }
        });
    }

    public boolean cycleBeatLevel() {
        // Returns false only when no setting is stored.
        if(beatData == null) return false;
        Accent[] enumArr = Accent.values();
        // The modulo wraps the last accent back to the first; e.g. with four accents, ordinal 3
        // becomes 0.
        int nextIndex = (beatData.getAccent().ordinal() + 1) % enumArr.length;
        Accent next = enumArr[nextIndex];
        beatData.setAccent(next);
        // The same object is set again so that the corner radii are recomputed and a redraw is
        // requested.
        setBeatData(beatData);
        return true;
    }

    public AccentSetting getBeatData() {
        return beatData;
    }

    public void flash() {
        flashAnimator.start();
    }

    protected void onDraw(Canvas canvas) {
        // Rectangles are rebuilt on every draw, so size changes need no separate layout step.
        updateRects();
        drawBackground(canvas);
        drawIndicator(canvas);
    }

    /**
     * The caller's object is kept without copying. It must not be null, because updateCornerRadii
     * reads its accent at once.
     */
    public void setBeatData(AccentSetting _beatData) {
        beatData = _beatData;
        updateCornerRadii();
        invalidate();
    }

}
