/*
 * Relays ad events from the aggregator back to the splash activity it holds. Shown and failed
 * events both fade the loading views and navigate, unless the activity is finishing. Closed and
 * progress events only stop or hide the loading UI.
 */
package com.wm.common.ad.splash;

import android.view.View;

import ads.AdCallback;

class SplashCallback implements AdCallback {
    final BaseSplashActivity activity;

    SplashCallback(BaseSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
        if (!activity.isFinishing()) {
            activity.fadeOutViews();
            activity.goToMain();
        }
    }

    @Override
    public void onAdFailed(int error, String errorMessage) {
        if (!activity.isFinishing()) {
            activity.fadeOutViews();
            activity.goToMain();
        }
    }


    @Override
    public void onAdClosed() {
        // Cancels the timer but leaves the field set, and fades only to half opacity before hiding
        // both views.
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
            // 结束前给个透明动画
            if (activity.progressBar != null) {
                activity.progressBar.animate()
                        .alpha(0.5f)
                        .setDuration(300)
                        .withEndAction(() -> {
                            activity.progressBar.setVisibility(View.GONE);
                            activity.tipsView.setVisibility(View.GONE);
                        })
                        .start();
            }

        }
    }

    @Override
    public void onAdProgress(int currentPosition) {
        // Checks isDestroyed rather than isFinishing, so the views are hidden even while the
        // activity is finishing.
        if (!activity.isDestroyed()) {
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
                activity.tipsView.setVisibility(View.GONE);
            }
        }
    }
}
