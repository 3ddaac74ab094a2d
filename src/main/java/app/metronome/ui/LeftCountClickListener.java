/*
 * Lets the user type the warm-up BPM increment. The dialog opens only when addBpmText is not one
 * of the marker strings "*", "**" or "***", and it is seeded with the text's current number; a
 * chosen value of 1 or more updates both the text and addBpm and reports the change.
 */
package app.metronome.ui;

import android.view.View;

import com.example.liusheng.metronome.home.combinedBeat.NumberInputDialog;

class LeftCountClickListener implements View.OnClickListener {
    final MetronomeFragment fragment;

    LeftCountClickListener(MetronomeFragment metronomeFragment) {
        fragment = metronomeFragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.addBpmText.getText().equals("*") && !fragment.addBpmText.getText().equals("**") && !fragment.addBpmText.getText().equals("***")) {
            new NumberInputDialog(fragment.getActivity(), 1, Integer.MAX_VALUE, (t) -> {
                fragment.addBpmText.setText(String.valueOf(t));
                fragment.addBpm = t;
                fragment.onWarmUpValuesChanged();
            }).showWithBpm(Integer.parseInt(fragment.addBpmText.getText().toString()));
        }
    }
}
