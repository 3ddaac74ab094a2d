/*
 * Four-cell beat preview that reveals one cell at a time. updateDots colors each cell's dot from
 * its tap type and whether its beat mark is strong. play then reveals the cells on a Handler
 * timeline and finally notifies a PlaybackListener. The intervals list, the playIndex cursor and
 * the stored callback are shared across calls. updateDots empties the intervals, and play appends
 * to them. cancelPlayback drops every pending step, including the finish notice.
 */
package com.example.liusheng.metronome.View;

import app.util.AppUtils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.game.BeatTrainingNewActivity;

import java.util.ArrayList;
import java.util.List;

public class BeatPromptView extends LinearLayout {

    Context context;
    /**
     * Created in init on the constructing thread's looper; every reveal step and the finish notice
     * are posted to it.
     */
    private Handler handler;

    public interface PlaybackListener {
        void onFinished();
    }
    private PlaybackListener callback;

    public BeatPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Inflates four cells, all hidden until playback reveals them. The first cell's connecting
     * line is hidden and nothing in this class shows it again.
     */
    private void init(Context context) {
        this.context = context;
        handler = new Handler();
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 4; i++) {
            View rootView = LayoutInflater.from(context).inflate(AppResources.layout.layout_beat_prompt, null);
            if (i == 0) {
                View lineView = rootView.findViewById(AppResources.id.view_line);
                lineView.setVisibility(View.INVISIBLE);
            }
            rootView.setVisibility(View.INVISIBLE);
            addView(rootView);
        }
    }

    public void cancelPlayback() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Expects tapTypes and beatMarks to hold at least one entry per cell (four), as Integer and
     * BeatMark objects; fewer entries throw. A strong mark uses dot1 and a weak one uses dot2.
     * Type 0 picks red and any other type picks yellow. Each cell is hidden again so play can
     * reveal it.
     */
    public void updateDots(ArrayList tapTypes,List beatMarks) {
        View rootView;
        View dot1;
        View dot2;
        for (int i = 0; i < getChildCount(); i++) {
            rootView = getChildAt(i);
            dot1 = rootView.findViewById(AppResources.id.view_dot1);
            dot2 = rootView.findViewById(AppResources.id.view_dot2);
            int type = (int) tapTypes.get(i);

            BeatTrainingNewActivity.BeatMark mark = (BeatTrainingNewActivity.BeatMark)beatMarks.get(i);
            boolean isStrong = mark.isStrong();

            if (!isStrong) {
                dot2.setVisibility(View.VISIBLE);
                dot1.setVisibility(View.INVISIBLE);
                if (type == 0) {
                    dot2.setBackground(getResources().getDrawable(AppResources.drawable.beat_prompt_red));
                } else {
                    dot2.setBackground(getResources().getDrawable(AppResources.drawable.beat_prompt_yellow));
                }
            } else {
                dot1.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.INVISIBLE);
                if (type == 0) {
                    dot1.setBackground(getResources().getDrawable(AppResources.drawable.beat_prompt_red));
                } else {
                    dot1.setBackground(getResources().getDrawable(AppResources.drawable.beat_prompt_yellow));
                }
            }

            rootView.setVisibility(View.INVISIBLE);
        }
        // Empties the previous run's intervals, because play appends rather than replaces.
        if (!AppUtils.isEmpty(intervals)) {
            intervals.clear();
        }
    }


    /**
     * Millisecond delays, stored as Integer values, before each cell after the first appears.
     * Entry 0 is used instead as the pause before onFinished.
     */
    List intervals = new ArrayList();
    /**
     * Index of the next cell to reveal.
     */
    int playIndex;
    /**
     * Reveals the cell at playIndex and schedules the following step. It stops once playIndex
     * reaches the interval count, so intervals should not list more entries than there are cells.
     */
    Runnable playNextRunnable = new Runnable() {

        @Override
        public void run() {
            if (playIndex < intervals.size()) {
                getChildAt(playIndex).setVisibility(View.VISIBLE);
                playIndex++;
                if (!AppUtils.isEmpty(intervals)) {
                    scheduleNext(intervals);
                }
            }
        }
    };


    /**
     * Example with intervals [500, 500, 250, 250]: cell 0 shows at 0 ms, cell 1 at 500, cell 2 at
     * 750 and cell 3 at 1000. onFinished then runs intervals[0] later, at 1500.
     */
    private void scheduleNext(List intervals) {
        if (playIndex == 0) {
            // 第一拍需要立即显示
            handler.postDelayed(playNextRunnable, 0);
        } else if (playIndex < intervals.size()) {
            handler.postDelayed(playNextRunnable, (int) intervals.get(playIndex));
        } else if (callback != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onFinished();
                }
            }, (int) intervals.get(0));

        }
    }

    /**
     * Stores the listener for the finish step; with a null listener the sequence simply ends after
     * the last cell. playIndex is reset here, but pending posts from an earlier run are not
     * removed.
     */
    public void play(List intervals, PlaybackListener callback) {
        this.callback = callback;
        this.intervals.addAll(intervals);
        playIndex = 0;
        scheduleNext(intervals);
    }

}
