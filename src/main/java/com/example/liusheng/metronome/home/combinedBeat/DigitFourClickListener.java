/*
 * Appends the digit 4 to the buffer shared with the other keypad listeners, up to three digits,
 * then shows the buffer's text in the dialog's number view.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.view.View;

class DigitFourClickListener implements View.OnClickListener {
    final NumberInputDialog dialog;
    final StringBuffer buffer;

    DigitFourClickListener(NumberInputDialog dialog,StringBuffer buffer) {
        this.dialog = dialog;
        this.buffer = buffer;
    }

    @Override
    public void onClick(View v) {
        if (buffer.length() < 3) {
            buffer.append(4);
        }
        dialog.numberView.setText(buffer.toString());
    }
}
