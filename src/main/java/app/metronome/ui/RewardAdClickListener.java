/*
 * Handles the select button of the music dialog: users without VIP status are offered a rewarded
 * ad tagged "MusicDialog", while VIP users get the dialog dismissed and the selected music applied
 * at once.
 */
package app.metronome.ui;

import android.view.View;

import com.example.liusheng.metronome.R;
import com.velrania.pay.base.iap.IAPCommon;

class RewardAdClickListener implements View.OnClickListener {

    final MetronomeFragment fragment;

    RewardAdClickListener(MetronomeFragment metronomeFragment) {
        fragment = metronomeFragment;
    }

    @Override
    public void onClick(View view) {
        if (!IAPCommon.getInstance().isVIP()) {
            fragment.requireActivity().runOnUiThread(() -> fragment.showRewardedAdDialog(fragment.getString(R.string.watch_rewarded_ad_select), "MusicDialog"));
        } else {
            fragment.dialog.dismiss();
            fragment.applySelectedMusic();
        }
    }
}
