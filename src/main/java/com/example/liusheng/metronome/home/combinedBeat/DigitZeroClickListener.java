/*
 * Appends the digit 0 to the buffer shared with the other keypad listeners, up to three digits,
 * then shows the buffer's text in the dialog's number view.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.view.View;

class DigitZeroClickListener implements View.OnClickListener {
    final NumberInputDialog dialog;
    final StringBuffer buffer;

    DigitZeroClickListener(NumberInputDialog dialog,StringBuffer buffer) {
        this.dialog = dialog;
        this.buffer = buffer;
    }

    @Override
    public void onClick(View v) {
        if (buffer.length() < 3) {
            buffer.append(0);
        }
        dialog.numberView.setText(buffer.toString());
    }
}
