/*
 * Shows a note image chosen by the note value and the beat's accent, and lets a tap step the
 * accent forward. bind and setBeatData store the inputs, and updateImage picks the icon from the
 * accent's iconIds at the note value's ordinal. Nothing is shown until both inputs are set.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import metronome.Accent;
import metronome.AccentSetting;
import metronome.NoteValue;

public class NoteImageView extends AppCompatImageView {

    AccentSetting beatData;
    NoteValue noteType;

    public NoteImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public NoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    private void updateImage() {
        // Skips silently until both the note value and the setting are present.
        if (noteType != null && beatData != null)
            setImageResource(beatData.getAccent().iconIds[noteType.ordinal()]);
    }

    public boolean cycleBeatLevel() {
        if(beatData == null) return false;
        Accent[] enumArr = Accent.values();
        // Wraps the last accent to the first and changes the shared AccentSetting in place before
        // refreshing the image.
        int nextIndex = (beatData.getAccent().ordinal() + 1) % enumArr.length;
        Accent next = enumArr[nextIndex];
        beatData.setAccent(next);
        setBeatData(beatData);
        return true;
    }

    public void bind(NoteValue noteType, AccentSetting accent) {
        this.noteType = noteType;
        beatData = accent;
        updateImage();
    }

    public AccentSetting getBeatData() {
        return beatData;
    }

    public void setBeatData(AccentSetting beatData) {
        this.beatData = beatData;
        updateImage();
    }

    public void setNoteImage(NoteValue noteType) {
        this.noteType = noteType;
        if (noteType == null) {
            return;
        }
        // Ignores the stored setting, so the LOW image stays until bind or setBeatData is called
        // again.
        setImageResource(Accent.LOW.iconIds[noteType.ordinal()]);
    }
}
