/*
 * Handles taps on a level row's lock area in GameListActivity. A row whose clicked view has alpha
 * exactly 1.0 is open and launches at once. A locked row still launches for VIP users or when the
 * game type's feature key is unlocked; otherwise the VIP screen opens with this list as its
 * source. Each launch posts a BpmMessage on EventBus before starting the intent the activity
 * builds.
 */
package com.example.liusheng.metronome.game;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import android.view.View;

import app.util.FeatureUnlockManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.liusheng.metronome.Model.BpmMessage;
import com.example.liusheng.metronome.Model.LevelBean;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.velrania.pay.base.iap.IAPCommon;

class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    final GameListActivity activity;

    ItemChildClickListener(final GameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // GameListActivity.MyAdapter sets alpha 1.0 on open rows and 0.9 on locked ones, so this
        // exact comparison is the lock test.
        if (view.getAlpha() == 1.0f) {
            LevelBean.LevelModule levelModule = (LevelBean.LevelModule) adapter.getData().get(position);
            EventBus.getDefault().post(new BpmMessage(1024));
            activity.startActivity(activity.createLaunchIntent(activity.gameType, levelModule));
            return;
        }

        if (IAPCommon.getInstance().isVIP() || FeatureUnlockManager.getInstance().isUnlocked(activity.featureKey())) {
            LevelBean.LevelModule levelModule = (LevelBean.LevelModule) adapter.getData().get(position);
            EventBus.getDefault().post(new BpmMessage(1024));
            activity.startActivity(activity.createLaunchIntent(activity.gameType, levelModule));
            return;
        }

        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, VipActivity.class);
            intent.putExtra(VipActivity.PATH_SOURCE_KEY, "GameListActivity");
            activity.startActivity(intent);
        });
    }

}
