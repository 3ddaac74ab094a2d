/*
 * A deprecated single-view alternative to the indicator row: it paints every beat of a list of
 * Accent values onto one canvas instead of creating child views. setData copies the accents,
 * derives a corner radius from the count and refills the shared corner arrays.
 * setLightIndicatorIndex records which beat is active. On each onDraw the tiles are sized from the
 * current width. For each beat, layoutBeat positions the shared rectangles and sets the top corner
 * radii, and then drawBeat paints the background, a dim level bar and, for the active beat, a
 * coloured bar over it. Because the rectangles and radii are reused for every beat, layoutBeat
 * must run right before each drawBeat.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.metronome.player.AppLogger;
import metronome.Accent;

@Deprecated
public class BeatPanelView extends View {

    private final Paint backgroundPaint;
    private final Paint accentPaint;
    private final RectF boundsRect;
    private final RectF levelRect;
    private final RectF pointRect;
    /**
     * Index of the highlighted beat. It defaults to 0, and a value outside the list highlights
     * nothing.
     */
    private int activeIndex;
    private int radius;
    /**
     * A raw list holding Accent values; drawBeats casts each element back to Accent.
     */
    private List beats;
    private static final int DARK_COLOR = Color.parseColor("#1A1A1A");
    private static final int DIM_COLOR = Color.parseColor("#303030");
    /**
     * Static and shared by every instance: setData fills entries 4 to 7 with the radius, and
     * layoutBeat rewrites entries 0 to 3 for each beat.
     */
    private static final float[] cornerRadii = new float[8];
    private static final float[] cornerInsets = new float[8];

    public BeatPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void layoutBeat(int width, int height, int gap, Accent accent, int index) {
        // Tiles sit side by side from x = 0; e.g. width 70, gap 20 and index 2 put the tile from
        // 180 to 250.
        int x = index * (width + gap);
        boundsRect.set(x, 0, x + width, height);
        int beatLevelCnt = Accent.values().length;
        // The step is the height over one less than the accent count, times the ordinal, so the
        // largest accent fills the tile. SILENT gets no special case here, so its bar height also
        // comes from its ordinal.
        int beatStepHeight = (int) (boundsRect.height() / (beatLevelCnt - 1));
        int levelHeight = beatStepHeight * (accent.ordinal());
        int topLevel = height - levelHeight;
        levelRect.set(x, topLevel, x + width, height);
        pointRect.set(levelRect.centerX(), levelRect.centerY(), levelRect.centerX(), levelRect.centerX());

        // Only the top corners (entries 0 to 3) change per beat: rounded for SILENT and HIGH,
        // square otherwise.
        if (accent == Accent.SILENT || accent == Accent.HIGH) {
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

    private float dpToPx(float dp) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this converts dp to pixels.
        return TypedValue.applyDimension(1, dp, getResources().getDisplayMetrics());
    }

    private void drawBeats(Canvas canvas) {
        int displayWidth = getWidth();
        int displayHeight = getHeight();
        int gap = 10;
        int beatConut = beats.size();

        // An empty list draws nothing, which also keeps the count below from being used as a zero
        // divisor.
        if (beatConut <= 0) return;
        // Starts from a 10 px gap, caps the tile at 35 dp, then spreads the leftover width into
        // the gap and caps that too. E.g. width 300 with 3 beats gives (300 - 20) / 3 = 93, capped
        // to 70 at density 2, then the gap is (300 - 210) / 2 = 45.
        int itemWidth = (displayWidth - gap * (beatConut - 1)) / beatConut;

        int maxBeatCount = (int) dpToPx(35);
        if (itemWidth > maxBeatCount) {
            itemWidth = maxBeatCount;
        }

        // A single beat has no gap, so the division by beatConut - 1 is skipped.
        gap = beatConut == 1 ? 0 : (displayWidth - itemWidth * beatConut) / (beatConut - 1);

        int maxGap = (int) dpToPx(35);
        if (gap > maxGap) {
            gap = maxGap;
        }

        AppLogger.log("onDraw ==> " + displayWidth + " : " + displayHeight);
        AppLogger.log("onDraw item ==> " + itemWidth + " : " + displayHeight + " : " + gap);

        for(int i = 0; i < beats.size(); ++i) {
            Accent accent = (Accent)beats.get(i);
            layoutBeat(itemWidth, displayHeight, gap, accent, i);
            drawBeat(canvas, accent, i);
        }
    }

    private void drawBeat(Canvas canvas, Accent accent, int index) {
        // The dim bar is always drawn first, and the active beat's coloured bar is painted on top
        // of it.
        drawBackground(canvas);
        accentPaint.setColor(DIM_COLOR);
        drawLevel(canvas);
        if (index == activeIndex) {
            drawActiveBeat(canvas, accent);
        }
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawRoundRect(boundsRect, radius, radius, backgroundPaint);
    }

    private void drawActiveBeat(Canvas canvas, Accent accent) {
        switch(accent) {
            case SILENT:
                // A silent active beat keeps its dim bar and gets no colour.
                return;
            case LOW:
                // The same colors as in BeatIndicatorView.
                accentPaint.setColor(Color.WHITE);
                break;
            case MIDDLE:
                accentPaint.setColor(Color.YELLOW);
                break;
            case HIGH:
                accentPaint.setColor(Color.RED);
        }

        drawLevel(canvas);
    }

    private void drawLevel(Canvas canvas) {
        // Fills the area between the outer level rectangle, with its per-corner radii, and the
        // inner pointRect, using accentPaint's current colour.
        canvas.drawDoubleRoundRect(levelRect, cornerRadii, pointRect, cornerInsets, accentPaint);
    }

    protected void onDraw(Canvas canvas) {
        drawBeats(canvas);
    }

    public void setData(List<Accent> beats) {
        // Copies the elements, so later changes to the caller's list do not reach this view until
        // setData is called again.
        this.beats.clear();
        this.beats.addAll(beats);
        int beatCount = this.beats.size();

        // The radius is 32 divided by the count, with an empty list counted as one beat.
        radius = Math.min(32 / Math.max(beatCount, 1), 8);
        AppLogger.log("setData ==> beatCount = " + beatCount + ", radius = " + radius);
        // Bottom corners get the radius here; top corners are decided per beat in layoutBeat.
        for(int i=0;i<cornerRadii.length;i++) {
            cornerRadii[i] = i >= 4? radius : 0;
            cornerInsets[i] = 0;
        }

        invalidate();
    }

    public void setLightIndicatorIndex(int activeIndex) {
        // Only records the index and redraws; the whole panel is repainted with the new highlight.
        this.activeIndex = activeIndex;
        invalidate();
    }

    {
        // This instance initializer runs before the constructor body, so every final field is set
        // before any drawing can happen.
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boundsRect = new RectF();
        levelRect = new RectF();
        pointRect = new RectF();
        activeIndex = 0;
        beats = new ArrayList(8);
        backgroundPaint.setColor(DARK_COLOR);
        backgroundPaint.setStyle(Paint.Style.FILL);
        accentPaint.setColor(DARK_COLOR);
        accentPaint.setStyle(Paint.Style.FILL);
    }
}
