/*
 * Lets the user type the warm-up start BPM. It is skipped while startBpmText holds a marker "*",
 * "**" or "***" and otherwise seeded with its number; a choice updates startBpmText and
 * warmUpStartBpm, then reports the change.
 */
package app.metronome.ui;

import android.view.View;

import com.example.liusheng.metronome.home.combinedBeat.NumberInputDialog;

class RightCountClickListener implements View.OnClickListener {
    final MetronomeFragment fragment;

    RightCountClickListener(MetronomeFragment metronomeFragment) {
        fragment = metronomeFragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.startBpmText.getText().equals("*") && !fragment.startBpmText.getText().equals("**") && !fragment.startBpmText.getText().equals("***")) {
            new NumberInputDialog(fragment.getActivity(), (t) -> {
                fragment.startBpmText.setText(String.valueOf(t));
                fragment.warmUpStartBpm = t;
                fragment.onWarmUpValuesChanged();
            }).showWithBpm(Integer.parseInt(fragment.startBpmText.getText().toString()));
        }
    }
}
