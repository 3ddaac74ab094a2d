/*
 * Wraps AdMob's rewarded ad in the AdLoadShower contract. loadAd requests an ad and keeps it in
 * one field. showAd takes that ad, clears the field and shows it, passing the SDK's full-screen
 * events on to the caller's AdCallback. Loading and showing log analytics events tagged with the
 * caller's source. Each show uses up the stored ad, so a new load must succeed before the next
 * show.
 */
package com.velrania.lib.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ads.AdCallback;
import ads.AdLoadCallback;
import ads.AdLoadShower;

import analytics.Analytics;

/**
 * AdMob rewarded ad, loaded by name by AdAggregator. The reward is reported as onAdProgress(100),
 * only when the user earned it.
 */
public class AdmobRewardAd implements AdLoadShower {
    /**
     * The one loaded ad not yet shown. It is null before any load, after a failed load and once
     * showAd has taken it. A later successful load replaces any ad still held.
     */
    private RewardedAd rewardedAd;

    @Override
    public void loadAd(Context context, String source, String adUnitId, int retries, AdLoadCallback callback) {
        Analytics.logEvent("load_ad", "type", "reward", "step", "start", "source", source);
        // The load is asynchronous: this method returns at once, and the outcome arrives on one of
        // the two callback methods below.
        RewardedAd.load(context, adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                Analytics.logEvent("load_ad", "type", "reward", "step", "success", "source", source);
                rewardedAd = ad;
                // The load callback is optional. Without one, the ad is still stored for showAd.
                if (callback != null) {
                    callback.onSuccess(ad.getAdUnitId());
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.w("LZzz!AD", "abmob激励广告加载失败!!" + adUnitId + " " + error.getMessage());
                Analytics.logEvent("load_ad", "type", "reward", "step", "fail", "source", source);
                rewardedAd = null;
                if (callback != null) {
                    callback.onFailed(error.getCode(), error.getMessage());
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity, String source, AdCallback callback) {
        // With no stored ad, the caller gets onAdFailed with code -1 and nothing is shown. Unlike
        // the load callback, this callback is used without a null check.
        if (rewardedAd == null) {
            callback.onAdFailed(-1, "先加载再显示广告!!");
            return;
        }
        RewardedAd ad = rewardedAd;
        // A rewarded ad is shown once.
        rewardedAd = null;
        // The content callback is set before show, so the shown, dismissed and failed-to-show
        // events all reach the caller.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Analytics.logEvent("show_ad", "type", "reward", "step", "success", "source", source);
                callback.onAdShown();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                callback.onAdFailed(error.getCode(), error.getMessage());
            }
        });
        ad.show(activity, item -> callback.onAdProgress(100));
    }
}
