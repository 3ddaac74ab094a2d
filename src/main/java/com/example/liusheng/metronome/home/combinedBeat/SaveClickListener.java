/*
 * Confirms the number dialog's input. It parses the shared buffer, and if the value lies between
 * minBpm and maxBpm inclusive it calls the BPM listener and closes the dialog; otherwise it shows
 * a toast with the range.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

class SaveClickListener implements View.OnClickListener {
    final NumberInputDialog dialog;
    final StringBuffer buffer;

    SaveClickListener(NumberInputDialog dialog,StringBuffer buffer) {
        this.dialog = dialog;
        this.buffer = buffer;
    }

    @Override
    public void onClick(View v) {
        // With no digits typed and the preset still displayed, the preset is used; for example, if
        // the dialog opened with 120, Save parses 120. Once Clean has blanked the display this no
        // longer applies, and the empty buffer leads to the toast.
        if (TextUtils.isEmpty(buffer) && TextUtils.equals(dialog.numberView.getText().toString(),
                String.valueOf(dialog.bpm))) {
            buffer.append(dialog.bpm);
        }

        if (!buffer.toString().equals("")) {
            try {
                // dialog.bpm is overwritten even when the value then fails the range check; a
                // parse failure gives 0, which is below the default minimum of 20.
                dialog.bpm = Integer.parseInt(buffer.toString());
            } catch (Exception exp) {
                dialog.bpm = 0;
            }
            if (dialog.bpm >= dialog.minBpm && dialog.bpm <= dialog.maxBpm) {
                if (dialog.listener != null) {
                    dialog.listener.onBpmSet(dialog.bpm);
                }
                dialog.dismiss();
            } else {
                ToastUtils.showLong("BPM  " + dialog.minBpm + "-" + dialog.maxBpm);
            }
        } else {
            ToastUtils.showLong("BPM  " + dialog.minBpm + "-" + dialog.maxBpm);
        }
    }
}
