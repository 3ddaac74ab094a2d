/*
 * Closes the number dialog when its close button is tapped, without calling the BPM listener or
 * touching the buffer.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final NumberInputDialog dialog;

    CloseClickListener(NumberInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
