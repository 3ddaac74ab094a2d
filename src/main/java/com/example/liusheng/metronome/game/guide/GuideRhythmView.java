/*
 * Declares a FrameLayout subclass whose listener setter and nested RhythmAction type are both
 * empty.
 */
package com.example.liusheng.metronome.game.guide;

import android.widget.FrameLayout;

public class GuideRhythmView extends FrameLayout {

    private void setOnRhythmActionListener(RhythmAction action) {

    }

    protected GuideRhythmView() {
        super(null);
    }

    public abstract static class RhythmAction {
    }
}
