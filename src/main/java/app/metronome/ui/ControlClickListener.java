/*
 * Handles the warm-up controls: two tap buttons measure a start and a maximum BPM from taps, and
 * the start button launches the warm-up. Tapped values are stored in the fragment and reported
 * through onWarmUpValuesChanged only when isValidBpm accepts them.
 */
package app.metronome.ui;

import android.content.Intent;
import android.view.View;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.velrania.pay.base.iap.IAPCommon;

import app.core2.MetronomeManager;

class ControlClickListener implements View.OnClickListener {
    final MetronomeFragment fragment;

    ControlClickListener(MetronomeFragment metronomeFragment) {
        fragment = metronomeFragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.startTap) {
            // The flag picks which tempo is measured: false here, true for the maximum button.
            String startBpm = fragment.computeTapBpm(false);
            boolean startValid = fragment.isValidBpm(startBpm);
            // The strings "*", "**" and "***" leave the display untouched; any other result is
            // shown, but only a valid one is parsed, stored as warmUpStartBpm and reported.
            if (!startBpm.equals("*") && !startBpm.equals("**")) {
                if (!startBpm.equals("***")) {
                    if (startValid) {
                        fragment.warmUpStartBpm = Integer.parseInt(startBpm);
                        fragment.startBpmText.setText(startBpm);
                        fragment.onWarmUpValuesChanged();
                        return;
                    }

                    fragment.startBpmText.setText(startBpm);
                    return;
                }
            }
        } else if (id == R.id.maxTap) {
            String maxBpm = fragment.computeTapBpm(true);
            boolean maxValid = fragment.isValidBpm(maxBpm);
            if (!maxBpm.equals("*") && !maxBpm.equals("**")) {
                if (!maxBpm.equals("***")) {
                    if (maxValid) {
                        fragment.warmUpMaxBpm = Integer.parseInt(maxBpm);
                        fragment.maxBpmText.setText(maxBpm);
                        fragment.onWarmUpValuesChanged();
                        return;
                    }

                    fragment.maxBpmText.setText(maxBpm);
                    return;
                }
            }
        } else if (id == R.id.startBtn) {
            // Without VIP status the purchase screen opens with source "ASR" and nothing starts.
            if (!IAPCommon.getInstance().isVIP()) {
                fragment.requireActivity().runOnUiThread(() -> {
                    Intent intent = new Intent(fragment.requireActivity(), VipActivity.class);
                    intent.putExtra(VipActivity.PATH_SOURCE_KEY, "ASR");
                    fragment.startActivity(intent);
                });
                return;
            }

            // The native engine needs prepareWarmUp before startWarmUp; otherwise a single
            // toggleWarmUp call is used.
            if (MetronomeManager.getInstance().isNativeEngine()) {
                fragment.prepareWarmUp();
                fragment.startWarmUp();
            } else {
                fragment.toggleWarmUp();
            }

            // Afterwards the fragment is marked playing if the view model says it is not already.
            boolean playing = fragment.viewModel.isPlaying();
            if (!playing) {
                fragment.setPlaying(true);
            }
        }
    }
}
