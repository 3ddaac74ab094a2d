/*
 * Loads native ads with the Google Mobile Ads AdLoader and renders each one into a caller-supplied
 * FrameLayout through an inflated NativeAdView template, keyed by source. Both load methods show a
 * loading placeholder first. On success they store the ad, fill a small or medium template through
 * populateNativeAdView and replace the placeholder with it. On failure they hide the container and
 * report the error to the listener. A stored ad for a source blocks further loads for it until
 * releaseAd destroys and removes it.
 */
package com.velrania.lib.ad.admob;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velrania.lib.ad.view.NativeAdContainerView;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

import ads.AdCallback;

public class AdmobNativeAd {
    /**
     * Holds the last successfully loaded ad per source. An entry appears only when the loader
     * delivers an ad, never while a request is pending.
     */
    private final Map<String, NativeAd> nativeAdMap = new HashMap<>();

    /**
     * Fills the template's child views from the ad and registers the media, icon, headline and
     * call-to-action views with the NativeAdView. The body text is filled but its view is not
     * registered. setNativeAd runs last, once those views are in place.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(AppResources.id.media_view);
        // The media view is optional in a template and is skipped when absent, while the icon,
        // headline, body and call-to-action views are used without a null check and must exist.
        if (mediaView != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
            adView.setMediaView(mediaView);
        }

        ImageView iconView = adView.findViewById(AppResources.id.icon);
        NativeAd.Image image = nativeAd.getIcon();
        // Without an icon image, the icon view keeps its current drawable but is still registered.
        if (image != null) {
            iconView.setImageDrawable(image.getDrawable());
        }
        adView.setIconView(iconView);

        TextView headlineView = adView.findViewById(AppResources.id.primary);
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);

        TextView bodyView = adView.findViewById(AppResources.id.secondary);
        bodyView.setText(nativeAd.getBody());

        // The call-to-action view must be an AppCompatButton in the template, or the cast throws
        // ClassCastException.
        TextView ctaView = (AppCompatButton) adView.findViewById(AppResources.id.cta);
        ctaView.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(ctaView);

        // 将广告数据绑定到 NativeAdView
        adView.setNativeAd(nativeAd);
    }

    /**
     * True when at least one source holds a successfully loaded ad.
     */
    public boolean isAdLoaded() {
        return !nativeAdMap.isEmpty();
    }

    public void loadAndShowAd(Activity activity, FrameLayout containerView,String source, String adUnitId, AdCallback listener) {
        NativeAd nativeAd = nativeAdMap.get(source);
        // If an ad is already held for this source, the call ends without touching the container
        // or calling the listener, so releaseAd must run first to load a new one.
        if (nativeAd != null) {
            return;
        }

        Analytics.logEvent("load_ad", "type", "native", "step", "start", "source", source);
        containerView.setVisibility(View.VISIBLE);
        containerView.removeAllViews();
        //添加加载的布局指示
        NativeAdContainerView loadingView = new NativeAdContainerView(activity);
        containerView.addView(loadingView);

        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);

        AdLoader adLoader = builder.forNativeAd((NativeAd ad) -> {
                    Log.d("LZzz!AD", "[ADMOB广告]原生广告加载成功...");
                    Analytics.logEvent("load_ad", "type", "native", "step", "success", "source", source);
                    nativeAdMap.put(source, ad);
                    // The template is inflated with no parent, so its root layout attributes are
                    // not applied, and addView then gives it the container's default layout
                    // parameters.
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(AppResources.layout.gnt_small_template_view,null);
                    populateNativeAdView(ad,adView);
                    containerView.removeView(loadingView);
                    containerView.addView(adView);
        }).withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.d("LZzz!AD", "[ADMOB广告]原生广告点击...");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.w("LZzz!AD", "[ADMOB广告]原生广告加载失败："+adUnitId + loadAdError.getMessage());
                        Analytics.logEvent("load_ad", "type", "native", "step", "fail", "source", source);
                        containerView.removeView(loadingView);
                        containerView.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onAdFailed(loadAdError.getCode(), loadAdError.getMessage());
                        }
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Follows the same flow as loadAndShowAd and differs only in inflating the medium template
     * instead of the small one.
     */
    public void loadAndShowMediumAd(Activity activity, FrameLayout containerView, String source, String adUnitId, AdCallback listener) {
        NativeAd nativeAd = nativeAdMap.get(source);
        if (nativeAd != null) {
            return;
        }
        Analytics.logEvent("load_ad", "type", "native", "step", "start", "source", source);
        containerView.setVisibility(View.VISIBLE);
        containerView.removeAllViews();
        //添加加载的布局指示
        NativeAdContainerView loadingView = new NativeAdContainerView(activity);
        containerView.addView(loadingView);

        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);

        AdLoader adLoader = builder.forNativeAd((NativeAd ad) -> {
                    Log.d("LZzz!AD", "[ADMOB广告]原生广告加载成功...");
                    Analytics.logEvent("load_ad", "type", "native", "step", "success", "source", source);
                    nativeAdMap.put(source, ad);
                    NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(AppResources.layout.gnt_medium_template_view,null);
                    populateNativeAdView(ad,adView);
                    containerView.removeView(loadingView);
                    containerView.addView(adView);
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.d("LZzz!AD", "[ADMOB广告]原生广告点击...");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.w("LZzz!AD", "[ADMOB广告]原生广告加载失败："+adUnitId + loadAdError.getMessage());
                        Analytics.logEvent("load_ad", "type", "native", "step", "fail", "source", source);
                        containerView.removeView(loadingView);
                        containerView.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onAdFailed(loadAdError.getCode(), loadAdError.getMessage());
                        }
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Destroys the stored ad and frees its source key so a new load can run. The inflated view
     * stays in whatever container it was added to.
     */
    public void releaseAd(String source) {
        NativeAd nativeAd = nativeAdMap.get(source);
        if (nativeAd == null) {
            return;
        }
        nativeAd.destroy();
        nativeAdMap.remove(source);
    }
}
