/*
 * Reward-ad callback that applies the skin captured at construction when the ad reports progress.
 * A failed ad only shows a short toast, and the shown and closed events do nothing.
 */
package com.example.liusheng.metronome.setting.theme;

import com.blankj.utilcode.util.ToastUtils;
import com.example.liusheng.metronome.R;

import ads.AdCallback;

/** 激励广告回调：获得奖励后应用所选皮肤 */
class RewardCallback implements AdCallback {
    private final SkinListActivity activity;
    private final int skinType;

    RewardCallback(SkinListActivity activity, int skinType) {
        this.activity = activity;
        this.skinType = skinType;
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdFailed(int code, String msg) {
        // 广告展示失败，给用户Toast提示
        ToastUtils.showShort(activity.getString(R.string.no_ad_error));
    }

    @Override
    public void onAdProgress(int progress) {
        // Runs on the UI thread because it changes views. It repeats the direct-selection steps of
        // SkinListActivity.onSkinItemSelected, guard included.
        activity.runOnUiThread(() -> {
            if (activity.selectSkinType == skinType) return;
            activity.selectSkinType = skinType;
            activity.applySkin(skinType);
            activity.adapter.selectItem(skinType);
        });
    }

    @Override
    public void onAdClosed() {
    }
}
