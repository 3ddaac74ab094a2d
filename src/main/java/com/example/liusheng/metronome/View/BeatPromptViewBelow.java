/*
 * Four-cell tap feedback row. play reveals the cells after the given millisecond intervals.
 * recordTap places a dot in the cell whose time slot a tap falls into: on the left when it lands
 * in the first half of a slot after the first, otherwise on the right. Tap timestamps, the chosen
 * cell indexes and the intervals persist between calls until reset clears them along with the
 * dots. play must run before the taps so locateBeat has intervals to match against.
 */
package com.example.liusheng.metronome.View;

import app.util.AppUtils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.liusheng.metronome.AppResources;

import java.util.ArrayList;
import java.util.List;

public class BeatPromptViewBelow extends LinearLayout {

    Context context;
    /**
     * Created in init on the constructing thread's looper; all reveal steps are posted to it.
     */
    private Handler handler;

    public BeatPromptViewBelow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     *
     * 定位是那一组小圆点，以及提示早了晚了，恰好是那种
     *
     */

    private List indexes;
    /**
     * Result of locateBeat: the cell a tap belongs to, or -1 when it falls past the last slot, and
     * whether it landed in the first half of that slot.
     */
    public static class BeatMatch {
        private int index;
        private boolean early;

        public BeatMatch(int index,boolean early) {
            this.index = index;
            this.early = early;
        }

        public int getIndex() {
            return index;
        }

        public boolean isEarly() {
            return early;
        }
    }

    /**
     * Measures the time from the first tap to the latest and compares it with running sums of the
     * intervals; the first sum it falls below picks the cell. Example with [500, 500, 500, 500]:
     * 600 ms gives cell 1 and, being 100 ms into a 500 ms slot (at most 250), early. 900 ms gives
     * cell 1, late. 300 ms gives cell 0, which is never early. 2000 ms or more gives -1.
     */
    private BeatMatch locateBeat(List taps,List intervals) {
        long intervalTime = (Long) taps.get(taps.size() - 1) - (Long) taps.get(0);
        Log.i("LOG","interval:" + intervalTime);
        int lastCount = 0;
        int count = 0;
        for (int i = 0; i < intervals.size(); i++) {
            lastCount = count;
            count += (int) intervals.get(i);
            Log.i("LOG","count:" + count + "   i:" + i);
            if (intervalTime < count) {
                return new BeatMatch(i,(i == 0 || intervalTime - lastCount > (int) intervals.get(i) / 2) ? false : true);
            }
        }
        return new BeatMatch(-1,false);
    }

    private void init(Context context) {
        this.context = context;
        handler = new Handler();
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 4; i++) {
            // Inflates four cells, all hidden until playback reveals them; the first cell's
            // connecting line stays hidden.
            View rootView = LayoutInflater.from(context).inflate(AppResources.layout.layout_beat_prompt_below, null);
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

    List intervals = new ArrayList();
    int playIndex;
    /**
     * Same reveal loop as a playback row but with no finish callback; it stops when playIndex
     * reaches the interval count.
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
     * The first cell appears at once. Each later cell waits intervals[playIndex] ms after the
     * previous one, so entry 0 is never used as a delay here.
     */
    private void scheduleNext(List intervals) {
        if (playIndex == 0) {
            handler.postDelayed(playNextRunnable, 0);
        } else if (playIndex < intervals.size()) {
            handler.postDelayed(playNextRunnable, (int) intervals.get(playIndex));
        }
    }

    /**
     * Appends rather than replaces, so reset should empty the list between rounds to keep every
     * slot aligned.
     */
    public void play(List intervals) {
        this.intervals.addAll(intervals);
        playIndex = 0;
        scheduleNext(intervals);
    }

    /**
     * 实时响应用户敲击事件
     */
    ArrayList tapTimes;
    /**
     * Timestamps must use the same clock and unit as the intervals, because their difference is
     * compared directly with interval sums. Only the first four taps are placed; later ones are
     * still appended to tapTimes but draw nothing. index selects the dot color.
     */
    public void recordTap(long timestamp,int index) {
        // Whenever tapTimes reports empty, fresh lists replace both tapTimes and indexes, so each
        // round's first tap starts them.
        if (AppUtils.isEmpty(tapTimes)) {
            tapTimes = new ArrayList();
            indexes = new ArrayList();
        }
        tapTimes.add(timestamp);
        if (tapTimes.size() <= 4) {
            // The first tap defines time zero, so it always goes to cell 0 as a left dot without
            // calling locateBeat.
            if (tapTimes.size() == 1) {
                indexes.add(0);
                View rootView = getChildAt(0);
                BeatPromptItem item = (BeatPromptItem) rootView.findViewById(AppResources.id.view_beatPromptItem);
                item.addLeftDot(index);
                return ;
            }
            BeatMatch match = locateBeat(tapTimes, intervals);
            // Taps past the last slot (index -1) are dropped and leave indexes unchanged.
            if (match.getIndex() >= 0) {
                Log.i("LOG","getIndex:" + match.getIndex());
                indexes.add(match.getIndex());
                View rootView = getChildAt(match.getIndex());
                BeatPromptItem item = (BeatPromptItem) rootView.findViewById(AppResources.id.view_beatPromptItem);
                if (match.isEarly()) {
                    item.addLeftDot(index);
                } else {
                    item.addRightDot(index);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy. It is null until the first tap and is emptied by reset.
     */
    public List<Integer> getListIndex() {
        return indexes;
    }

    /**
     * Does not cancel pending playback posts; cancelPlayback handles those.
     */
    public void reset() {
        for (int i = 0; i < getChildCount(); i++) {
            View rootView = getChildAt(i);
            BeatPromptItem item = (BeatPromptItem) rootView.findViewById(AppResources.id.view_beatPromptItem);
            item.clearDots();
            rootView.setVisibility(View.INVISIBLE);
        }
        if (!AppUtils.isEmpty(tapTimes)) {
            tapTimes.clear();
        }
        if (!AppUtils.isEmpty(indexes)) {
            indexes.clear();
        }
        if (!AppUtils.isEmpty(intervals)) {
            intervals.clear();
        }
    }
}
