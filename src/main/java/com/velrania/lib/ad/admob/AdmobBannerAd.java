/*
 * Loads and shows Google Mobile Ads banner views inside a caller-supplied FrameLayout, holding one
 * view per source key. loadAndShowAd first releases any banner already held for that source, then
 * shows a loading placeholder, creates an adaptive banner and registers it in the map before the
 * request starts. The listener then swaps the placeholder for the banner, or hides the container
 * on failure, and logs each step to Analytics. releaseAd detaches and destroys the stored view and
 * drops its key.
 */
package com.velrania.lib.ad.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.velrania.lib.ad.view.BannerAdContainerView;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

import ads.AdCallback;

public class AdmobBannerAd {
    /**
     * Maps each source key to its current banner view. An entry is added when a load starts and
     * removed only by releaseAd, so a failed load keeps its entry.
     */
    private final Map<String, AdManagerAdView> bannerAdMap = new HashMap<>();

    /**
     * True when any source has a registered view, including one whose load is still pending or has
     * failed.
     */
    public boolean isAdLoaded() {
        return !bannerAdMap.isEmpty();
    }

    public void loadAndShowAd(Activity activity, FrameLayout containerView,String source, String adUnitId, AdCallback listener) {
        AdManagerAdView adView = bannerAdMap.get(source);
        // An existing banner for the same source is destroyed first, so two views never share one
        // key.
        if (adView != null) {
            releaseAd(source);
        }
        containerView.setVisibility(View.VISIBLE);
        containerView.removeAllViews();
        //添加加载的布局指示
        BannerAdContainerView loadingView = new BannerAdContainerView(activity);
        containerView.addView(loadingView);

        AdManagerAdView bannerAd = new AdManagerAdView(activity);
        bannerAd.setAdUnitId(adUnitId);
        // The width is given in density-independent pixels, so 360 yields the anchored adaptive
        // size for a 360 dp wide slot in the current orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 360);
        bannerAd.setAdSize(adSize);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("LZzz!AD", "admob横幅广告被点击...");
                Analytics.logEvent("show_ad", "type", "banner", "step", "click", "source", source);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                containerView.setVisibility(View.GONE);
                Log.d("LZzz!AD", "admob横幅广告被关闭...");
                Analytics.logEvent("show_ad", "type", "banner", "step", "close", "source", source);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                containerView.setVisibility(View.GONE);
                Log.w("LZzz!AD", "admob横幅广告加载失败!! "+loadAdError.getMessage());
                Analytics.logEvent("load_ad", "type", "banner", "step", "fail", "source", source);
                containerView.removeView(loadingView);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("LZzz!AD", "admob横幅广告加载成功...");
                Analytics.logEvent("load_ad", "type", "banner", "step", "success", "source", source);
                // The placeholder is removed before the banner is added, so the container ends up
                // holding only the ad.
                containerView.removeView(loadingView);
                containerView.addView(bannerAd);
            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("LZzz!AD", "admob横幅广告显示成功...");
                Analytics.logEvent("show_ad", "type", "banner", "step", "success", "source", source);
            }
        };
        bannerAd.setAdListener(adListener);
        bannerAdMap.put(source, bannerAd);
        Analytics.logEvent("load_ad", "type", "banner", "step", "start", "source", source);
        bannerAd.loadAd(new AdManagerAdRequest.Builder().build());
    }

    public void releaseAd(String source) {
        AdManagerAdView adView = bannerAdMap.get(source);
        if (adView == null) {
            return;
        }
        // 从父布局中移除 AdView（如果它在视图层级中）
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }

        // 销毁 AdView 并移除记录
        adView.destroy();
        bannerAdMap.remove(source);
    }

}
