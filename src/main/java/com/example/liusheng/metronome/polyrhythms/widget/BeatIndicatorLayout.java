/*
 * Lays out one clickable BeatIndicatorView per AccentSetting in a single row, sizes the children
 * to the measured width, and reports taps back as accent changes. setData or setConfig copies the
 * setting references into beatDataList and rebuilds the children. The constructor also posts a
 * rebuild, because before the first measure the size is zero and the rebuild returns early. A tap
 * cycles the tapped child's accent, which changes the same AccentSetting object held in the list,
 * and the listener then receives the child's index from its tag. setBeatDataAt and
 * setLightIndicatorIndex reach existing children by index and do nothing when no such child
 * exists.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;

import java.util.ArrayList;
import java.util.List;

import metronome.AccentSetting;

import listener.ControlActionListener;

public class BeatIndicatorLayout extends LinearLayout {

    private final List<AccentSetting> beatDataList = new ArrayList<>();
    /**
     * One listener serves every child. The index comes from the Integer tag set when the child is
     * built. The listener is called only when cycling succeeded, which fails only for a child with
     * no beat data.
     */
    private final OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v instanceof BeatIndicatorView)
            {
                BeatIndicatorView beatView = (BeatIndicatorView) v;
                if (beatView.cycleBeatLevel())
                {
                    if (userActionListener != null) userActionListener.onDotChanged((Integer)v.getTag(), beatView.getBeatData());
                }
            }
        }
    };
    private final int maxGapWidth;
    private final int maxItemWidth;
    private ControlActionListener userActionListener;

    public BeatIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeatIndicatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both caps are 35 dp converted to pixels, e.g. 70 px on a screen with density 2.
        this.maxGapWidth = maxItemWidth = (int) dpToPx(35);
        post(new Runnable() {
            public void run() {
                layoutBeatViews();
            }
        });
    }

    private void layoutBeatViews() {
        int displayWidth = getMeasuredWidth();
        int displayHeigth = getMeasuredHeight();

        if (displayWidth <= 0 || displayHeigth <= 0) return;

        int beatCount = beatDataList.size();

        if (beatCount <= 0) return;

        // The corner radius shrinks as beats are added: 4 beats give min(8, 8) = 8, 8 beats give
        // 4, 3 beats give min(10, 8) = 8, and more than 32 beats give 0.
        int radius = Math.min(32 / beatCount, 8);

        int gapWidth = 10;
        // The width first assumes a 10 px gap and is capped, then the gap is recomputed to spread
        // the leftover space. E.g. width 600 with 4 beats gives (600 - 30) / 4 = 142, capped to 70
        // at density 2, then the gap is (600 - 280) / 3 = 106, capped to 70.
        int itemWidth = (displayWidth - gapWidth * (beatCount - 1)) / beatCount;

        itemWidth = (itemWidth > maxItemWidth) ? maxItemWidth : itemWidth;
        // A single beat gets a gap of 0, so the division by beatCount - 1 is never reached with a
        // zero divisor.
        gapWidth = (beatCount != 1) ? (displayWidth - itemWidth * beatCount) / (beatCount - 1) : 0;
        gapWidth = (gapWidth > maxGapWidth) ? maxGapWidth : gapWidth;

        // Children are rebuilt from scratch on every call, so the old child views and their state
        // are discarded.
        removeAllViewsInLayout();

        for(int i = 0; i < beatCount; ++i)
        {
            BeatIndicatorView item = new BeatIndicatorView(getContext(), radius);
            LayoutParams params = new LayoutParams(itemWidth, displayHeigth);
            // Only the last item has no right margin, so margins appear only between items.
            if (i < beatCount -1) {
                params.rightMargin = gapWidth;
            }
            else {
                params.rightMargin = 0;
            }

            item.setBeatData(beatDataList.get(i));
            item.setTag(i);

            addView(item, params);
            item.setOnClickListener(clickListener);
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Replaces the setting shown by an existing child without rebuilding the row; an index with no
     * child is ignored.
     */
    public void setBeatDataAt(int index, AccentSetting accent) {
        View view = this.getChildAt(index);
        if (view instanceof BeatIndicatorView) {
            ((BeatIndicatorView)view).setBeatData(accent);
        }
    }

    public void setConfig(LannonexConfig config) {
        setData(config.getBeatDataList());
    }

    /**
     * addAll copies references, not objects, so the list keeps the caller's AccentSetting
     * instances, but later changes to the caller's list itself do not reach this view.
     */
    public void setData(List<AccentSetting> beats) {
        beatDataList.clear();
        beatDataList.addAll(beats);
        layoutBeatViews();
    }

    /**
     * Starts a flash on the child at index. No other child is turned off, because each child's
     * flash ends unlit by itself.
     */
    public void setLightIndicatorIndex(int index) {
        View view = this.getChildAt(index);
        if (view instanceof BeatIndicatorView) {
            ((BeatIndicatorView)view).flash();
        }
    }

    public void setUserActionListener(ControlActionListener listener) {
        userActionListener = listener;
    }
}
