/*
 * Logs a cancel event and closes the dialog without calling its `BeatSelectedListener`, so the
 * edited meter and subdivision are not reported.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import app.util.EventTracker;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final BeatNotesDialog dialog;
    CancelClickListener(BeatNotesDialog beatNotesDialog) {
        this.dialog = beatNotesDialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(dialog.getContext(), "bmf_cancle", "bmf_cancle");
        dialog.dismiss();
    }
}
