/*
 * Opens a number input for the warm-up period, seeded with the period text parsed as minutes and
 * seconds; the chosen value, 1 or more, is written back in minute-apostrophe form and the fragment
 * is told the warm-up changed.
 */
package app.metronome.ui;

import android.view.View;

import com.example.liusheng.metronome.home.combinedBeat.NumberInputDialog;

class BeatPickerClickListener implements View.OnClickListener {
    final MetronomeFragment fragment;

    BeatPickerClickListener(MetronomeFragment metronomeFragment) {
        fragment = metronomeFragment;
    }

    @Override
    public void onClick(View view) {
        new NumberInputDialog(fragment.getActivity(), 1, Integer.MAX_VALUE, (t) -> {
            String minuteApostropheTime = TempoUtils.formatMinuteApostrophe(t);
            fragment.periodText.setText(minuteApostropheTime);
            fragment.onWarmUpValuesChanged();
        }).showWithBpm(TempoUtils.parseMinuteSecond(fragment.periodText.getText().toString()));
    }
}
