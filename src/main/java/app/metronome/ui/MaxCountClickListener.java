/*
 * Lets the user type the warm-up maximum BPM. Like the other count listeners it skips the marker
 * texts "*", "**" and "***" and seeds the dialog with the current number. On a choice it updates
 * maxBpmText and warmUpMaxBpm before reporting the change; this dialog is built without explicit
 * bounds.
 */
package app.metronome.ui;

import android.view.View;

import com.example.liusheng.metronome.home.combinedBeat.NumberInputDialog;

class MaxCountClickListener implements View.OnClickListener {
    final MetronomeFragment fragment;

    MaxCountClickListener(MetronomeFragment metronomeFragment) {
        fragment = metronomeFragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.maxBpmText.getText().equals("*") && !fragment.maxBpmText.getText().equals("**") && !fragment.maxBpmText.getText().equals("***")) {
            new NumberInputDialog(fragment.getActivity(), (t) -> {
                fragment.maxBpmText.setText(String.valueOf(t));
                fragment.warmUpMaxBpm = t;
                fragment.onWarmUpValuesChanged();
            }).showWithBpm(Integer.parseInt(fragment.maxBpmText.getText().toString()));
        }
    }
}
