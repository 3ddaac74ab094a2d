/*
 * Handles row taps in SpectrumActivity's list. An open row, marked by alpha exactly 1.0, launches.
 * So does a locked row when the user is VIP or "feature_training_3" is unlocked. A launch logs an
 * "echelon_form" event, posts a BpmMessage on EventBus and starts RhythmActivity with the
 * difficulty and level number. Every other tap opens the VIP screen, tagged with SpectrumActivity
 * as its source.
 */
package com.example.liusheng.metronome.game;

import app.util.EventTracker;
import app.util.FeatureUnlockManager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.greenrobot.eventbus.EventBus;

import com.example.liusheng.metronome.Model.BpmMessage;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.game.rhythm.RhythmActivity;
import com.velrania.pay.base.iap.IAPCommon;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final SpectrumActivity activity;

    ItemClickListener(final SpectrumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        final String  SPECTRUM_STATISTICS_EVENT = "echelon_form";
        // SpectrumAdapter sets row alpha to 1.0 for open rows and 0.9 for locked ones, so this
        // exact comparison is the lock test.
        if (view.getAlpha() == 1.0f) {
            EventTracker.trackEvent(activity, SPECTRUM_STATISTICS_EVENT, SPECTRUM_STATISTICS_EVENT);
            EventBus.getDefault().post(new BpmMessage(1024));
            Intent intent = new Intent(activity.getBaseContext(), RhythmActivity.class);
            // Positions above 19 switch the difficulty to "zhongdeng" and positions above 39 to
            // "kunnan"; the value is written to the activity field, so it carries over to later
            // taps on this screen.
            if (position > 19) {
                activity.difficulty = "zhongdeng";
            }
            if (position > 39) {
                activity.difficulty = "kunnan";
            }
            intent.putExtra("nandu", activity.difficulty);
            // Level numbers are 1-based, so position 0 launches level 1.
            intent.putExtra("guanqia", position + 1);
            activity.startActivity(intent);
            return;
        }

        if (IAPCommon.getInstance().isVIP() || FeatureUnlockManager.getInstance().isUnlocked("feature_training_3")) {
            EventTracker.trackEvent(activity, SPECTRUM_STATISTICS_EVENT, SPECTRUM_STATISTICS_EVENT);
            EventBus.getDefault().post(new BpmMessage(1024));
            Intent intent = new Intent(activity.getBaseContext(), RhythmActivity.class);
            if (position > 19) {
                activity.difficulty = "zhongdeng";
            }
            if (position > 39) {
                activity.difficulty = "kunnan";
            }
            intent.putExtra("nandu", activity.difficulty);
            intent.putExtra("guanqia", position + 1);
            activity.startActivity(intent);
            return;
        }

        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, VipActivity.class);
            intent.putExtra(VipActivity.PATH_SOURCE_KEY, "SpectrumActivity");
            activity.startActivity(intent);
        });
    }

}
