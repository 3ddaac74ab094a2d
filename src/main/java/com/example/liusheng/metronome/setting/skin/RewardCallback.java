/*
 * Receives the outcome of the rewarded ad started from SkinActionActivity's save dialog. When the
 * ad reports progress, it performs the same save as the VIP path, reading the activity's current
 * package-private fields. A failure only shows a toast, and the shown and closed events do
 * nothing.
 */
package com.example.liusheng.metronome.setting.skin;

import app.util.AppUtils;
import app.util.EventTracker;
import ads.AdCallback;
import settings.SettingsStore;

import com.blankj.utilcode.util.ToastUtils;
import com.example.liusheng.metronome.AppResources;

class RewardCallback implements AdCallback {
    final SkinActionActivity activity;

    RewardCallback(SkinActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdFailed(int errorCode, String errorMessage) {
        ToastUtils.showShort(activity.getString(AppResources.string.no_ad_error));
    }

    @Override
    public void onAdProgress(int progress) {
        // The save runs on the UI thread on every progress callback, whatever the progress value.
        // It ends in onBackPressed, which returns to MainActivity because the skin-changed flag
        // was just set.
        activity.runOnUiThread(() -> {
            SettingsStore.getInstance().putBoolean("KEY_IS_DIY", true);
            SettingsStore.getInstance().putInt("KEY_BUTTON_STYLE", activity.buttonStyle);
            SettingsStore.getInstance().putString("KEY_DIY_BG", activity.backgroundUrl);
            // Only the mode whose bar was last dragged is stored, and the other value is zeroed,
            // exactly as in the activity's save listener, so the two must stay in step.
            if (activity.selectedMode == AppResources.id.button0) {
            } else if (activity.selectedMode == AppResources.id.button1) {
                SettingsStore.getInstance().putInt("KEY_AL_VALUE", 0);
                SettingsStore.getInstance().putInt("KEY_GAUSSIAN_BLUR_VALUE", activity.blurValue);
            } else if (activity.selectedMode == AppResources.id.button2) {
                SettingsStore.getInstance().putInt("KEY_GAUSSIAN_BLUR_VALUE", 0);
                SettingsStore.getInstance().putInt("KEY_AL_VALUE", activity.alphaValue);
            }
            AppUtils.getSkinState().setSkinChanged(true);
            ToastUtils.showShort(activity.getString(AppResources.string.save_successful_prompt));
            activity.satisfiedView.markRated();
            EventTracker.trackEvent(activity, "skin_customize_save_success", "皮肤界面-自定义-保存成功");
            activity.onBackPressed();
        });
    }

    @Override
    public void onAdClosed() {
    }
}
