/*
 * Builds a row of note images for the inner voice of the lannonex. setConfig picks a path by base
 * unit. For BEAT, the note length is split across the inner count; for SECTION, a note value is
 * searched so that the inner notes fill the outer span. Values at least as long as _4 are shown as
 * repeated note icons, shorter ones as RestSlice images grouped by a leading Slice_R1, and NoteRow
 * places them into this layout.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;

import app.metronome.player.AppLogger;

import metronome.NoteValue;
import metronome.Lannonex;
import metronome.RestSlice;
import metronome.StepUnit;

/**
 * Draws the inner voice of the lannonex as note images, choosing a note value based on the base
 * unit.
 */
public class LannonexInnerNoteLayout extends LinearLayout {
    private LannonexConfig config;

    public LannonexInnerNoteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LannonexInnerNoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null config is ignored. Until the view has a size, the config is only stored and nothing
     * is drawn, so another call after layout is needed.
     */
    public void setConfig(LannonexConfig config) {
        if (config == null) {
            return;
        }
        this.config = config;
        // 确保自身尺寸已经初始化
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Clears the previous row before the new one is built.
        removeAllViewsInLayout();
        StepUnit stepUnit = this.config.getBaseOnWay();
        // Any other StepUnit leaves the layout empty.
        switch (stepUnit) {
            case BEAT:
                layoutBeatNotes();
                break;
            case SECTION:
                layoutSectionNotes();
                break;
        }
    }

    private void layoutBeatNotes() {
        Lannonex lannonex = config.getLannonex();
        NoteValue note = lannonex.getNote();
        int innerCount = lannonex.getInnerCount();
        layoutNoteGroup(this, note, innerCount);
    }

    private void layoutSectionNotes() {
        Lannonex lannonex = config.getLannonex();
        NoteValue note = lannonex.getNote();
        int innerCount = lannonex.getInnerCount();
        int outerCount = lannonex.getOuterCount();
        // Accepts the first value, scanning NoteValue from the end, whose inner total lies in
        // [target, 2*target). Example: outer 3 and inner 2 give target 3f for a note fraction f,
        // so a value of fraction g fits when 2g is in [3f, 6f). If no value matches, nothing is
        // added.
        float target = note.fraction * outerCount;
        float factor = target * 2;
        for (int i = NoteValue.values().length - 1; i >= 0; i--) {
            NoteValue noteValue = NoteValue.values()[i];
            float current = noteValue.fraction * innerCount;
            AppLogger.log(i + "," + current + "," + innerCount);
            if (current >= target && current < factor) {
                layoutNoteGroupDirect(this, noteValue, innerCount);
                break;
            }
        }

    }

    private void addRepeatedNotes(NoteValue targetNote, int count) {
        LannonexNoteLayout.NoteRow builder = new LannonexNoteLayout.NoteRow();
        for (int i = 0; i < count; i++) {
            builder.add(new LannonexNoteLayout.NoteSpec(targetNote.icon, targetNote.width, targetNote.height));
        }
        builder.layoutNotes(this);
    }

    /**
     * Picks the first NoteValue in declared order whose fraction lies in [f/count, 2f/count); for
     * example, count 3 accepts fractions from f/3 up to 2f/3. A count of 1 skips the search and
     * shows the note itself.
     */
    private void layoutNoteGroup(ViewGroup group, NoteValue note, int count) {
        if (count == 1) {
            addRepeatedNotes(note, count);
            return;
        }
        float targetValue = note.fraction / count;
        for (int i = 0; i < NoteValue.values().length; i++) {
            final NoteValue noteModel = NoteValue.values()[i];
            if (noteModel.fraction >= targetValue && noteModel.fraction < 2 * targetValue) {

                if (noteModel.fraction >= NoteValue._4.fraction) {
                    addRepeatedNotes(noteModel, count);
                } else {
                    layoutSlicedNotes(group, noteModel, count);
                }
                break;
            }

        }
    }

    private void layoutNoteGroupDirect(ViewGroup group, NoteValue note, int count) {
        AppLogger.log(count + "----------------> " + note.fraction);
        if (count == 1) {
            addRepeatedNotes(note, count);
            return;
        }

        if (note.fraction >= NoteValue._4.fraction) {
            addRepeatedNotes(note, count);
        } else {
            layoutSlicedNotes(group, note, count);
        }
    }

    /**
     * With interval 3 and count 6, Slice_R1 goes at indices 0 and 3 and the given slice everywhere
     * else; interval 0 puts Slice_R1 only at index 0.
     */
    private void addSlicedNotes(RestSlice slice, int count, int interval) {
        LannonexNoteLayout.NoteRow builder = new LannonexNoteLayout.NoteRow();
        // 每隔 interval 个音符放一个 Slice_R1；interval 为 0 时只放在第一个
        if (interval == 0) {

            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    builder.add(new LannonexNoteLayout.NoteSpec(RestSlice.Slice_R1.icon, RestSlice.Slice_R1.width, RestSlice.Slice_R1.height));
                } else {
                    builder.add(new LannonexNoteLayout.NoteSpec(slice.icon, slice.width, slice.height));
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (i % interval == 0) {
                    builder.add(new LannonexNoteLayout.NoteSpec(RestSlice.Slice_R1.icon, RestSlice.Slice_R1.width, RestSlice.Slice_R1.height));
                } else {
                    builder.add(new LannonexNoteLayout.NoteSpec(slice.icon, slice.width, slice.height));
                }
            }
        }
        builder.layoutNotes(this);

    }

    private void layoutSlicedNotes(ViewGroup group, NoteValue note, int count) {
        for (RestSlice slice : RestSlice.values()) {
            // Only a slice whose fraction equals the note's fraction exactly is used.
            if (note.fraction == slice.fraction) {
                // Even counts are grouped by 3, 4 or 5, and the first divisor found wins: 12
                // groups by 3, 8 by 4 and 10 by 5. A count of 14, and any odd count, gets a single
                // Slice_R1 at the front.
                if (count % 2 == 0) {
                    if (count % 3 == 0) {
                        addSlicedNotes(slice, count, 3);
                    } else if (count % 4 == 0) {
                        addSlicedNotes(slice, count, 4);
                    } else if (count % 5 == 0) {
                        addSlicedNotes(slice, count, 5);
                    } else {
                        addSlicedNotes(slice, count, 0);
                    }
                } else {
                    addSlicedNotes(slice, count, 0);
                }
            }
        }
    }
}
