/*
 * Gates the practice screen's play button. Users who are neither VIP nor have unlocked
 * feature_save_custom_beat get the reward dialog and nothing plays; everyone else is tracked and
 * passed to togglePlay.
 */
package com.example.liusheng.metronome.beat_practice;

import app.util.EventTracker;
import app.util.FeatureUnlockManager;

import android.view.View;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.MApplocation;
import com.velrania.pay.base.iap.IAPCommon;

class PlayClickListener implements View.OnClickListener {
    final BeatPracticeActivity owner;

    PlayClickListener(BeatPracticeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        boolean isVip = IAPCommon.getInstance()
                .isVIP();
        if (!isVip && !FeatureUnlockManager.getInstance()
                .isUnlocked("feature_save_custom_beat")) {
            // Returns before tracking, so blocked clicks are not counted as play clicks.
            owner.runOnUiThread(() -> owner.showRewardDialog(owner.getString(R.string.watch_rewarded_ad)));
            return;
        }

        EventTracker.trackEvent(MApplocation
                .getInstance(), "pro_subbeat_play_click", "detail");

        owner.togglePlay();
    }
}
