/*
 * A concrete beat-practice row whose children are BeatStackView pages, one per beat, with settings
 * kept under key_kk_* keys. The playback beat list is rebuilt from the children's current pages in
 * child order, so a child's index matches the beatIndex that onBeatHighlight uses for lighting.
 * Starting playback locks touch on the row; stopping unlocks it and turns every light off.
 * saveState and restoreState store and reapply each child's displayed page.
 */
package com.example.liusheng.metronome.beat_practice.widget;

import beat.BeatPattern;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.liusheng.metronome.AppResources;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import settings.SettingsStore;

public class StackSVBeatLayout extends StackBeatLayoutLogicImpl {
    public StackSVBeatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public StackSVBeatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor the row is filled with the NOTE_4 beats so a preview shows.
        if (this.isInEditMode()) {
            setData(BeatPattern.NOTE_4.beats);
        }
    }
    /**
     * Set while playing so that touches cannot change the pages the running task reads.
     */
    private final AtomicBoolean touchLocked = new AtomicBoolean(false);


    @Override
    protected int getBeatCountStorage() {
        return SettingsStore.getInstance().getInt("key_kk_beat_count");
    }

    @Override
    protected double getBpmStorage() {
        return SettingsStore.getInstance().getDouble("key_kk_bpm");
    }

    @Override
    public void startPlayback() {
        touchLocked.set(true);

        super.startPlayback();
    }

    @Override
    public void stopPlayback() {
        touchLocked.set(false);

        // Lights are cleared here because the base stop only resets counters and flags, so the
        // last lit stack would otherwise stay lit.
        clearLights();

        super.stopPlayback();
    }

    private void clearLights() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View beatStackView = this.getChildAt(i);
            if (beatStackView instanceof BeatStackView) {
                ((BeatStackView) beatStackView).setLight(false);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning true intercepts the whole gesture, so no child stack receives it during
        // playback. The toast asks the user to stop playback before adjusting.
        if (touchLocked.get()) {
            Toast.makeText(getContext().getApplicationContext(), "请停止播放后，再进行调整", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    protected void onBeatHighlight(long barCount, int beatIndex) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View beatStackView = this.getChildAt(i);
            if (beatStackView instanceof BeatStackView) {
                // Only the child at beatIndex is lit and every other stack is switched off, so one
                // light shows per beat when all children are stacks.
                if (i == beatIndex) {
                    ((BeatStackView) beatStackView).setLight(true);
                } else {
                    ((BeatStackView) beatStackView).setLight(false);
                }
            }
        }
    }

    public void restoreState() {
        try {
            final String savedRestore = SettingsStore.getInstance().getString("key_kk_state", "");
            // A saved value such as 2-0-1- splits into 2, 0 and 1 because trailing empty tokens
            // are dropped. An empty value yields one empty token, which fails to parse.
            final String[] states = savedRestore.split("-");

            // Restores only as many children as both the saved list and beatCount allow.
            int minIndex = Math.min(states.length, this.beatCount);
            for (int i = 0; i < minIndex; i++) {
                final View childView = this.getChildAt(i);
                if (childView instanceof BeatStackView) {
                    final BeatStackView stackView = (BeatStackView) childView;
                    stackView.showPage(Integer.parseInt(states[i]));
                }
            }
        } catch (Exception e) {

        }
    }

    public void saveState() {
        final String key = "key_kk_state";
        final int childCount = getChildCount();

        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < childCount; i++) {
            View beatStackView = this.getChildAt(i);
            if (beatStackView instanceof BeatStackView) {
                // Each stack's page index is written with a trailing dash, so pages 2, 0 and 1
                // give 2-0-1-.
                final int displayedChild = ((BeatStackView) beatStackView).getDisplayedChild();
                builder.append(displayedChild);
                builder.append("-");
            }
        }

        SettingsStore.getInstance().putString(key, builder.toString());
        SettingsStore.getInstance().putInt("key_kk_beat_count", beatCount);
        // The tempo is stored as a float.
        SettingsStore.getInstance().putFloat("key_kk_bpm", (float) bpm);
    }

    @Override
    public void setData(List<BeatPattern.Beat> beats) {

        // Adds beatCount new stacks, each given the same beat list to page through.
        for (int i = 0; i < beatCount; i++) {
            final BeatStackView view = (BeatStackView) View.inflate(getContext(), AppResources.layout.view_beat_stack, null);

            // Zero width with weight 1 shares the row width equally among the stacks.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            // Two stacks get 160 on each side and three get 80. Four or more get a gap of 20 to
            // the left of every stack but the first.
            if (beatCount == 2) {
                layoutParams.leftMargin = 160;
                layoutParams.rightMargin = 160;
            } else if (beatCount == 3) {
                layoutParams.leftMargin = 80;
                layoutParams.rightMargin = 80;
            } else {
                layoutParams.leftMargin = i == 0 ? 0 : 20;
            }
            layoutParams.weight = 1;

            view.setData(beats);

            addView(view, layoutParams);
        }
    }

    //动态获取
    @Override
    public List<BeatPattern.Beat> getCurrentBeatList() {
        // beats is reused, so clearing and refilling it changes the same list that any running
        // playback captured.
        beats.clear();

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View beatStackView = this.getChildAt(i);
            if (beatStackView instanceof BeatStackView) {
                final BeatPattern.Beat beat = ((BeatStackView) beatStackView).getCurrentBeat();
                if (beat != null) {
                    beats.add(beat);
                } else {
                    // A stack with no current beat falls back to the first NOTE_4 beat, so the
                    // list holds one entry per stack.
                    beats.add(BeatPattern.NOTE_4.beats.get(0));
                }
            }
        }

        return beats;
    }

}
