/*
 * Logs an OK event, then passes the dialog's current `meter` and `selectedPosition` to its
 * listener when one is set. The dialog is dismissed either way.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import app.util.EventTracker;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final BeatNotesDialog dialog;
    OkClickListener(BeatNotesDialog beatNotesDialog) {
        this.dialog = beatNotesDialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(dialog.getContext(), "bmf_ok", "bmf_ok");
        if (dialog.listener != null) {
            dialog.listener.onBeatSelected(dialog.meter, dialog.selectedPosition);
        }
        dialog.dismiss();
    }
}
