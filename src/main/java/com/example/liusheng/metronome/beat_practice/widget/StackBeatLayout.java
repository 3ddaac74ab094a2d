/*
 * Holds the beat count, note value and tempo for a beat layout and rebuilds its views through the
 * subclass. applyPattern clears the children, records the new values and hands the pattern's beats
 * to setData. applyStoredPattern takes stored values from the subclass before doing the same.
 */
package com.example.liusheng.metronome.beat_practice.widget;

import beat.BeatPattern;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class StackBeatLayout extends LinearLayout {
    protected final List beats = new ArrayList();
    protected int beatCount = 4;
    protected int noteValue = 4;
    protected double bpm = 60;

    public StackBeatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyPattern(BeatPattern pattern, int beatCount, double bpm) {
        // Clears existing children first, so repeated calls do not leave old beat views alongside
        // the new ones.
        removeAllViewsInLayout();
        this.beatCount = beatCount;
        this.bpm = bpm;
        this.noteValue = pattern
                .noteValue;

        setData(pattern
                .beats);
    }

    public void applyStoredPattern(BeatPattern pattern, int defaultBeatCount, double defaultBpm) {
        int storedBeatCount = getBeatCountStorage();
        double storedBpm = getBpmStorage();
        // Stored values are used only when positive: a stored count of 0 and a stored BPM of 90
        // give applyPattern(pattern, 4, 90) with the defaults 4 and 60.
        applyPattern(pattern, storedBeatCount > 0 ? storedBeatCount : defaultBeatCount, !(storedBpm <= 0) ? storedBpm : defaultBpm);
    }

    protected abstract int getBeatCountStorage();

    protected abstract double getBpmStorage();

    public abstract void setData(List<BeatPattern.Beat> list);

    public abstract List<BeatPattern.Beat> getCurrentBeatList();

    public int getBeatCount() {
        return beatCount;
    }

    public double getBpm() {
        return bpm;
    }

    public void setBpm(double value) {
        bpm = value;
    }
}
