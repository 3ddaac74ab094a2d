/*
 * Rebuilds the outer row of note images from the config's Lannonex note value and outer count.
 * setConfig stores the config, waits until the view is sized, removes old children, and picks the
 * beat or section builder from the config's StepUnit. Each builder fills a
 * LannonexNoteLayout.NoteRow and calls layoutNotes with this view as parent. That call sizes the
 * notes from the enclosing container's width. The rows hold either one note value repeated, or a
 * pattern that puts RestSlice.Slice_R1 at chosen positions and a slice of matching fraction
 * elsewhere.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;

import metronome.NoteValue;
import metronome.Lannonex;
import metronome.RestSlice;
import metronome.StepUnit;

/**
 * Outer row of lannonex notes, rebuilt from the config each time setConfig runs after layout.
 */
public class LannonexOutterNoteLayout extends LinearLayout {

    private LannonexConfig config;

    public LannonexOutterNoteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LannonexOutterNoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setConfig(LannonexConfig config) {

        if (config == null)
            return;

        this.config = config;

        if (getWidth() <= 0 || getHeight() <= 0)
            return;

        // layoutNotes only appends, so without this clear each call would stack a new row after
        // the old one.
        removeAllViewsInLayout();
        StepUnit stepUnit = config.getBaseOnWay();
        switch (stepUnit) {
            case BEAT:
                layoutBeatPattern();
                break;
            case SECTION:
                layoutSectionPattern();
                break;
        }

    }


    /**
     * 1拍为单位
     */
    private void layoutBeatPattern() {
        Lannonex lannonex = config.getLannonex();
        NoteValue beatUnitNote = lannonex.getNote(); //实际单位

        int outcount = lannonex.getOuterCount();

        layoutBeatSubdivisions(this, beatUnitNote, outcount);
    }

    private void layoutBeatSubdivisions(ViewGroup parent, NoteValue beatUnitNote, int outcount) {

        // A single outer count draws just the beat-unit note itself.
        if (outcount == 1) {
            addRepeatedNotes(beatUnitNote, outcount);
            return;
        }

        // Searches NoteValue in declaration order for the first value whose fraction lies in [f /
        // outcount, 2f / outcount), where f is the beat note's fraction. For outcount 3 that
        // window is f/3 up to 2f/3. If no value falls inside, nothing is drawn.
        float fraction = beatUnitNote.fraction / outcount;
        for (NoteValue value : NoteValue.values()) {

            // 在分拍范围之间
            if (value.fraction >= fraction && value.fraction < fraction * 2) {

                // Values at least as long as NoteValue._4 are drawn as plain repeats. Shorter ones
                // get a pattern with periodic Slice_R1 entries.
                if (value.fraction >= NoteValue._4.fraction) {
                    addRepeatedNotes(value, outcount);

                } else {
                    layoutDivisorNotes(parent, value, outcount);
                }
                break;
            }
        }
    }


    /**
     * 把当前 Note 放入, 循环 num 次
     */
    private void addRepeatedNotes(NoteValue value, int num) {

        LannonexNoteLayout.NoteRow row = new LannonexNoteLayout.NoteRow();

        for (int i = 0; i < num; i++) {
            row.add(new LannonexNoteLayout.NoteSpec(value.icon, value.width, value.height));
        }
        row.layoutNotes(this);
    }

    /**
     * 以小节为单位
     */
    private void layoutSectionPattern() {
        Lannonex lannonex = config.getLannonex();
        NoteValue beatUnitNote = lannonex.getNote(); //实际单位
        int outcount = lannonex.getOuterCount();

        layoutSectionSubdivisions(this, beatUnitNote, outcount);
    }

    private void layoutSectionSubdivisions(ViewGroup parent, NoteValue beatUnitNote, int outcount) {

        if (outcount == 1) {
            addRepeatedNotes(beatUnitNote, outcount);
            return;
        }

        // Section mode never subdivides the note. Long values repeat as they are. Shorter ones
        // start with a single Slice_R1, and every RestSlice whose fraction equals the note's adds
        // such a row.
        if (beatUnitNote.fraction >= NoteValue._4.fraction) {
            addRepeatedNotes(beatUnitNote, outcount);
        } else {
            for (RestSlice slice : RestSlice.values()) {
                if (beatUnitNote.fraction == slice.fraction) {
                    addPatternNotes(slice, outcount, 0);
                }
            }
        }
    }


    // divisor 为 0 时只有第一个位置放 Slice_R1, 否则每隔 divisor 个位置放一次 Slice_R1
    private void addPatternNotes(RestSlice restSlice, int outcount, int divisor) {

        LannonexNoteLayout.NoteRow row = new LannonexNoteLayout.NoteRow();

        // With divisor 0 only index 0 gets Slice_R1, so outcount 4 gives R1, s, s, s. Otherwise
        // every index divisible by divisor gets it, so outcount 6 with divisor 3 gives R1, s, s,
        // R1, s, s.
        if (divisor == 0) {
            for (int i = 0; i < outcount; i++) {
                if (i == 0) {
                    row.add(new LannonexNoteLayout.NoteSpec(RestSlice.Slice_R1.icon, RestSlice.Slice_R1.width, RestSlice.Slice_R1.height));
                } else {
                    row.add(new LannonexNoteLayout.NoteSpec(restSlice.icon, restSlice.width, restSlice.height));
                }
            }

        } else {

            for (int i = 0; i < outcount; i++) {
                if (i % divisor == 0) {
                    row.add(new LannonexNoteLayout.NoteSpec(RestSlice.Slice_R1.icon, RestSlice.Slice_R1.width, RestSlice.Slice_R1.height));
                } else {
                    row.add(new LannonexNoteLayout.NoteSpec(restSlice.icon, restSlice.width, restSlice.height));
                }
            }
        }

        row.layoutNotes(this);
    }


    /**
     * outcount 为偶数且能被 3、4、5 整除时, 按该间隔放入 Slice_R1
     */
    private void layoutDivisorNotes(ViewGroup parent, NoteValue beatUnitNote, int outcount) {

        for (RestSlice slice : RestSlice.values()) {

            if (beatUnitNote.fraction == slice.fraction) {
                // Only even counts are tested, against 3, then 4, then 5. So 12 uses 3, 8 uses 4,
                // 10 uses 5 and 14 uses 0. Odd counts such as 9 always use 0, giving a single
                // leading Slice_R1.
                if (outcount % 2 == 0) {
                    if (outcount % 3 == 0) {
                        addPatternNotes(slice, outcount, 3);
                    } else if (outcount % 4 == 0) {
                        addPatternNotes(slice, outcount, 4);
                    } else if (outcount % 5 == 0) {
                        addPatternNotes(slice, outcount, 5);
                    } else {
                        addPatternNotes(slice, outcount, 0);
                    }

                } else {

                    addPatternNotes(slice, outcount, 0);
                }
            }
        }

    }


}
