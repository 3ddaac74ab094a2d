/*
 * Applies the right (denominator) picker to the dialog's `meter` once a scroll settles, keeping
 * the numerator. It then rebuilds the subdivision grid, because the icons depend on the meter.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import app.util.EventTracker;

import android.util.Log;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import app.metronome.ui.TempoUtils;

class RightPickerScrollListener implements NumberPickerView.OnScrollListener {
    final BeatNotesDialog dialog;
    RightPickerScrollListener(BeatNotesDialog beatNotesDialog) {
        this.dialog = beatNotesDialog;
    }

    @Override
    public void onScrollStateChange(NumberPickerView picker, int scrollState) {
        // Only state 0, the idle state reached when scrolling stops, updates the meter.
        if (scrollState == 0) {
            EventTracker.trackEvent(dialog.getContext(), "bmf_rightNumber", "bmf_rightNumber");
            int rightValue = dialog.rightPicker.getMinValue();
            try {
                rightValue = dialog.rightPicker.getValue();
            } catch (IllegalArgumentException e) {
                // ignore
            }
            Log.d("onScrollStateChange", "rightValue=" + rightValue);

            int numerator = TempoUtils.parseBeatsNumerator(dialog.meter);
            // The picker value is 1-based, so value 3 selects `rightValues[2]`, "4". With `meter`
            // "3/8", this gives "3/4".
            dialog.meter = numerator + "/" + dialog.rightValues[rightValue-1];
            // Posted to the picker's queue. `initBeats` rebuilds the list for the new meter,
            // re-flags the preselected index from `showWithMeter`, and the adapter receives the
            // refreshed list.
            dialog.rightPicker.post(()->{
                dialog.initBeats();
                dialog.adapter.setItems(dialog.beats);
            });
        }
    }
}
