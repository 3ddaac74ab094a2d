/*
 * Loads, caches and shows one full-screen interstitial ad through the AdManager interface. loadAd
 * fills the interstitialAd field and retries failed loads after a delay with a shrinking retry
 * budget. showAd attaches a full-screen callback and shows the cached ad, then clears the field
 * when the ad is dismissed or fails to show. loadAndShowAd chains the two and shows the ad as soon
 * as a load reports success. One instance holds at most one ad, shared by every source.
 */
package com.velrania.lib.ad.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.AdCallback;
import ads.AdLoadCallback;
import ads.AdManager;

import analytics.Analytics;

public class AdmobInterstitialAd implements AdManager {
    private String adId;
    /**
     * The cached ad, where null means nothing is ready. It returns to null after each show, so
     * every display needs a fresh load.
     */
    private InterstitialAd interstitialAd;
    private int retryCount = 3;

    @Override
    public boolean isAdLoaded() {
        return interstitialAd != null;
    }

    @Override
    public void loadAd(Context context, String source, String adUnitId, int retries, AdLoadCallback<String> listener) {
        adId = adUnitId;
        this.retryCount = retries;
        if (interstitialAd == null) {
            if(retries > 0) {
                AdRequest adRequest = new AdRequest.Builder().build();
                Analytics.logEvent("load_ad", "type", "interstitial", "step", "start", "source", source);

                InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        super.onAdLoaded(interstitialAd);
                        Analytics.logEvent("load_ad", "type", "interstitial", "step", "success", "source", source);
                        // The field is set before the listener runs, so a listener that calls
                        // showAd finds the ad ready.
                        interstitialAd = ad;
                        if (listener != null) {
                            listener.onSuccess(interstitialAd.getAdUnitId());
                        }
                        Log.i("LZzz!AD", "abmob插页广告加载成功...");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.w("LZzz!AD", "abmob插页广告加载失败!!" + adUnitId + " " + loadAdError.getMessage());
                        Analytics.logEvent("load_ad", "type", "interstitial", "step", "fail", "source", source);
                        interstitialAd = null;
                        if (listener != null) {
                            listener.onFailed(loadAdError.getCode(), loadAdError.getMessage());
                        }
                        // 5 秒后减少重试次数重新加载
                        new Handler(Looper.getMainLooper()).postDelayed(() -> loadAd(context, source, adUnitId, retries - 1, new AdLoadCallback<String>() {
                            @Override
                            public void onSuccess(String adUnitId) {

                            }

                            @Override
                            public void onFailed(int errorCode, String errorMessage) {

                            }
                        }), 5000);
                    }
                });
            }
        }else {
            if (listener != null) {
                listener.onSuccess(interstitialAd.getAdUnitId());
            }
        }
    }

    @Override
    public void loadAndShowAd(Activity activity, String source, String adUnitId, AdCallback listener) {
        Analytics.logEvent("load_ad", "type", "interstitial", "step", "start", "source", source);
        // The retry budget is fixed at 3 here. If the first attempt fails, the caller gets
        // onAdFailed at once, and a later successful retry only caches the ad without showing it.
        loadAd(activity, source, adUnitId, 3, new AdLoadCallback<String>() {
            @Override
            public void onSuccess(String adUnitId) {
                Analytics.logEvent("load_ad", "type", "interstitial", "step", "success", "source", source);
                showAd(activity, source, listener);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                Analytics.logEvent("load_ad", "type", "interstitial", "step", "fail", "source", source);
                if (listener != null) {
                    listener.onAdFailed(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity, String source, AdCallback listener) {
        // The listener is dereferenced without a null check on this path and in the callbacks
        // below, so callers must pass a non-null one.
        if (interstitialAd == null) {
            Log.w("LZzz!AD", "先加载再显示广告!!");
            listener.onAdFailed(-1, "先加载再显示广告!!");
            return;
        }
        Analytics.logEvent("show_ad", "type", "interstitial", "step", "success", "source", source);
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.i("LZzz!AD", "abmob插页广告关闭...");
                Analytics.logEvent("show_ad", "type", "interstitial", "step", "close", "source", source);
                // On dismissal the listener receives progress 99 and then onAdShown, and the
                // cached ad is cleared so it is never shown twice.
                listener.onAdProgress(99);
                listener.onAdShown();
                interstitialAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when fullscreen content failed to show.
                Log.e("LZzz!AD", "abmob插页广告显示失败: " + adError.getMessage());
                Analytics.logEvent("show_ad", "type", "interstitial", "step", "fail", "source", source);
                listener.onAdFailed(adError.getCode(), adError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("LZzz!AD", "abmob插页广告 点击...");
                Analytics.logEvent("show_ad", "type", "interstitial", "step", "click", "source", source);
            }
        });
        interstitialAd.show(activity);
    }
}
