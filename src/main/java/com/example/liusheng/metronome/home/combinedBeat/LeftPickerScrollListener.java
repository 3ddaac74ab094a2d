/*
 * Applies the left (numerator) picker to the dialog's `meter` once a scroll settles, keeping the
 * current denominator. The subdivision grid is not rebuilt here.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import app.util.EventTracker;

import android.util.Log;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import app.metronome.ui.TempoUtils;

class LeftPickerScrollListener implements NumberPickerView.OnScrollListener {
    final BeatNotesDialog dialog;
    LeftPickerScrollListener(BeatNotesDialog beatNotesDialog) {
        this.dialog = beatNotesDialog;
    }

    @Override
    public void onScrollStateChange(NumberPickerView picker, int scrollState) {
        // Only state 0, the idle state reached when scrolling stops, updates the meter.
        if (scrollState == 0) {
            // Falls back to the picker's minimum if reading its value throws.
            int leftValue = dialog.leftPicker.getMinValue();
            try {
                leftValue = dialog.leftPicker.getValue();
            } catch (IllegalArgumentException e) {
                // ignore
            }
            Log.d("onScrollStateChange", "leftValue=" + leftValue);
            EventTracker.trackEvent(dialog.getContext(), "bmf_leftNumber", "bmf_leftNumber");
            int d = TempoUtils.parseBeatsDenominator(dialog.meter);
            // The picker value is used directly as the numerator. For example, value 6 with
            // `meter` "3/8" gives "6/8".
            dialog.meter = leftValue + "/" + d;
        }
    }
}
