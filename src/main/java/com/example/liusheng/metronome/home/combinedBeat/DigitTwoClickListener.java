/*
 * Appends the digit 2 to the shared keypad buffer unless it already holds three digits, then shows
 * the buffer's text in the dialog's number view.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.view.View;

class DigitTwoClickListener implements View.OnClickListener {
    final NumberInputDialog dialog;
    final StringBuffer buffer;

    DigitTwoClickListener(NumberInputDialog dialog,StringBuffer buffer) {
        this.dialog = dialog;
        this.buffer = buffer;
    }

    @Override
    public void onClick(View v) {
        if (buffer.length() < 3) {
            buffer.append(2);
        }
        dialog.numberView.setText(buffer.toString());
    }
}
