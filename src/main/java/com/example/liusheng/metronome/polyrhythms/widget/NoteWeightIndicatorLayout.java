/*
 * Builds a row of tappable NoteImageView children, one per AccentSetting in the held config, each
 * showing the config's tempo note with the image for its accent. setConfig stores the config and
 * rebuilds at once. The constructor also posts a rebuild for after the first measure, because the
 * rebuild returns early while the size is zero or no config is held. A tap cycles the child's
 * accent in place and reports the child's index and setting to the listener.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;

import java.util.List;

import metronome.AccentSetting;

import listener.ControlActionListener;

public class NoteWeightIndicatorLayout extends LinearLayout {

    /**
     * Read on every rebuild; both the beats and the note value come from it.
     */
    LannonexConfig config;
    private final OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!(v instanceof NoteImageView)) return;

            NoteImageView noteView = (NoteImageView) v;
            // Stops when the child has no setting, so the listener hears only about real changes.
            if (!noteView.cycleBeatLevel()) return;

            if (userActionListener == null) return;
            userActionListener.onDotChanged((Integer)v.getTag(), noteView.getBeatData());
        }
    };
    private final int maxGapWidth;
    private final int maxItemWidth;
    private ControlActionListener userActionListener;

    public NoteWeightIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteWeightIndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both caps are 35 dp converted to pixels.
        this.maxGapWidth = maxItemWidth = (int) dpToPx(35);
        post(new Runnable() {
            public void run() {
                layoutNoteViews();
            }
        });
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Updates the image of one existing child; an index with no child is ignored.
     */
    public void setBeatDataAt(int index, AccentSetting accent) {
        View view = this.getChildAt(index);
        if (view instanceof NoteImageView) {
            ((NoteImageView)view).setBeatData(accent);
        }
    }

    public void layoutNoteViews() {
        int displayWidth = getMeasuredWidth();
        int displayHeigth = getMeasuredHeight();

        // These early returns leave the existing children in place when the view is unmeasured,
        // has no config, or the config lists no beats.
        if (displayWidth <= 0 || displayHeigth <= 0) return;
        if (config == null) return;

        List<AccentSetting> beatDataList = config.getBeatDataList();
        int beatCount = beatDataList.size();

        if (beatCount <= 0) return;

        // Unlike the checks above, which use the full measured size, sizing uses the space inside
        // the padding.
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight()  - getPaddingTop() - getPaddingBottom();

        int gapWidth = 10;
        // Same sizing as the beat indicator row. E.g. an inner width of 400 with 5 beats gives
        // (400 - 40) / 5 = 72, capped to 70 at density 2, then the gap is (400 - 350) / 4 = 12.
        int itemWidth = (w - gapWidth * (beatCount - 1)) / beatCount;

        itemWidth = (itemWidth > maxItemWidth) ? maxItemWidth : itemWidth;
        gapWidth = (beatCount != 1) ? (w - itemWidth * beatCount) / (beatCount - 1) : 0;
        gapWidth = (gapWidth > maxGapWidth) ? maxGapWidth : gapWidth;

        // Every rebuild discards the old children.
        removeAllViewsInLayout();
        for(int i = 0; i < beatCount; ++i)
        {
            NoteImageView item = new NoteImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, h);
            if (i < beatCount -1) {
                params.rightMargin = gapWidth;
            }
            else
            {
                params.rightMargin = 0;
            }
            // A fifth of the height is padding above and below; e.g. h = 100 leaves a 60 px band
            // for the FIT_CENTER image.
            int verticalPadding = h / 5;
            item.setPadding(0, verticalPadding, 0, verticalPadding);
            AccentSetting beat = beatDataList.get(i);
            // The setting is handed over without copying, so a tap changes the object taken from
            // the list returned by getBeatDataList.
            item.bind(config.getTempoNote(), beat);
            item.setTag(i);

            addView(item, params);
            item.setOnClickListener(clickListener);
        }
    }

    public void setConfig(LannonexConfig config) {
        this.config = config;
        layoutNoteViews();
    }

    public void setUserActionListener(ControlActionListener listener) {
        userActionListener = listener;
    }
}
