/*
 * Backspace key for the number dialog: removes the last digit from the shared buffer if there is
 * one, then shows the buffer; with an empty buffer this still blanks the displayed preset value.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.view.View;

class CleanClickListener implements View.OnClickListener {
    final NumberInputDialog dialog;
    final StringBuffer buffer;

    CleanClickListener(NumberInputDialog dialog,StringBuffer buffer) {
        this.dialog = dialog;
        this.buffer = buffer;
    }

    @Override
    public void onClick(View v) {
        if (buffer.length() > 0) {
            buffer.delete(buffer.length() - 1, buffer.length());
        }
        dialog.numberView.setText(buffer.toString());
    }
}
