/*
 * Routes ad requests described by an a_2 config to the com.qq.e ad SDK and passes that SDK's
 * callbacks on to the config's b listener, each tagged with the numeric ad type. showAd reads the
 * activity, container, app ID, listener and target class from the config, then switches on the
 * type. Types 2 to 4 build a native express ad through getNativeExpressAD, 5 an interstitial, 8 a
 * splash and 9 a banner, while 6 and 7 only call h() or j() on the config. The SDK objects and the
 * shared container are kept in fields, so later calls to disPlayInterstitialAd and destoryAd act
 * on whatever the latest showAd calls built.
 */
package com.cysano.tencentad;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cysano.a.a.e;
import com.cysano.a.a_2;
import com.cysano.a.b;
import com.cysano.a.c;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class TencentAdManager implements c {
    private static final String TAG = TencentAdManager.class.getName();

    /**
     * Container from the most recent config. Each showAd and getNativeExpressAD call overwrites
     * it, and it is read again later when a native ad finishes loading.
     */
    private ViewGroup mContainer;
    private BannerView bannerAD;
    private InterstitialAD interstitialAD;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private SplashAD splashAD;
    private int adWidth;
    private int adHeight;
    /**
     * Milliseconds to wait before reloading a failed interstitial. It grows by 2000 with each
     * failure in a row and resets to 0 when an ad is received.
     */
    private int retryDelayForFailed;

    /**
     * Set when the interstitial reports a received ad and cleared on no-fill;
     * disPlayInterstitialAd shows the ad only while this is true.
     */
    private boolean isInterstialReady = false;


    @Override
    public void initAdSdk(Application application,String appID,boolean isCacheWhenInit) {
    }

    @Override
    public void showAd(a_2 adConfig) {
        // Any exception raised while setting up an ad of any type ends in the empty catch below,
        // so showAd gives its caller no error.
        try {
            // A null config does nothing.
            if (adConfig != null) {
                final Activity context = adConfig.k();

                final int adType = adConfig.c();

                final b adListener = adConfig.m();

                final Class targetClass = adConfig.b();

                String appID = adConfig.a();

                mContainer = adConfig.l();

                String posID;
                // Types 2, 3 and 4 share one native express path, and any type outside 2 to 9
                // reaches default and does nothing.
                switch (adType) {
                    case 2:
                        getNativeExpressAD(adConfig, adType);
                        break;
                    case 3:
                        getNativeExpressAD(adConfig, adType);
                        break;
                    case 4:
                        getNativeExpressAD(adConfig, adType);
                        break;
                    case 5:
                        posID = adConfig.i();
                        interstitialAD = new InterstitialAD(context, appID, posID);
                        interstitialAD.setADListener(new InterstitialADListener() {
                            @Override
                            public void onNoAD(AdError adError) {
                                // On no fill the listener is told, the ready flag drops and a
                                // reload is scheduled with a delay that lengthens each time: the
                                // first failure waits 2000 ms, a second failure in a row 4000 ms
                                // and a third 6000 ms.
                                adListener.f(adType);
                                isInterstialReady = false;
                                retryDelayForFailed += 2000;
                                // Handler() binds to the looper of the thread running this
                                // callback, so the delayed reload runs on that same thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        interstitialAD.loadAD();
                                    }
                                }, retryDelayForFailed);
                            }

                            @Override
                            public void onADOpened() {

                            }

                            @Override
                            public void onADExposure() {
                                adListener.c(adType);
                            }

                            @Override
                            public void onADClicked() {
                                adListener.b(adType);
                            }

                            @Override
                            public void onADLeftApplication() {

                            }

                            @Override
                            public void onADClosed() {
                                adListener.g(adType);
                                // A closed interstitial is reloaded at once so that a later
                                // disPlayInterstitialAd has an ad to show.
                                interstitialAD.loadAD();
                            }


                            @Override
                            public void onADReceive() {
                                adListener.d(adType);
                                // Marks the ad as showable and clears the backoff, so the next
                                // failure starts again at 2000 ms.
                                isInterstialReady = true;
                                retryDelayForFailed = 0;
                            }
                        });

                        // Loading starts only after the listener is attached, and every later load
                        // comes from the retry or close callbacks above.
                        interstitialAD.loadAD();
                        break;
                    case 6:
                        adConfig.h();
                        break;
                    case 7:
                        adConfig.j();
                        break;
                    case 8:
                        mContainer = adConfig.l();
                        posID = adConfig.g();
                        // The splash is built with the config's container and splash position ID,
                        // and the SDK drives it from here through this listener.
                        splashAD = new SplashAD(context, mContainer, appID,posID, new SplashADListener() {
                            @Override
                            public void onADDismissed() {
                                adListener.h(adType);
                                Log.d(TAG, "onAdDismissed");
                                // Dismissal and no-fill both end with this same call on context
                                // and targetClass, so the step after the splash is the same
                                // whether or not an ad appeared.
                                com.cysano.a.a.b.a(context,targetClass);

                            }

                            @Override
                            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                                adListener.f(adType);
                                Log.d(TAG, "onNoAD");
                                com.cysano.a.a.b.a(context,targetClass);
                            }

                            @Override
                            public void onADPresent() {
                                Log.d(TAG, "onADPresent");
                                adListener.c(adType);
                            }

                            @Override
                            public void onADClicked() {
                                adListener.b(adType);
                                Log.d(TAG, "onADClicked");
                            }

                            /**
                             * 倒计时回调，返回广告还将被展示的剩余时间。
                             *
                             * @param millisUntilFinished 剩余毫秒数
                             */
                            @Override
                            public void onADTick(long millisUntilFinished) {
                                Log.d(TAG, "onADTick");
                            }

                            /**
                             * 广告曝光时的回调
                             */
                            @Override
                            public void onADExposure() {
                                Log.d(TAG, "onADExposure");
                                adListener.d(adType);
                            }
                        }, 0);
                        break;
                    case 9:

                        mContainer = adConfig.l();

                        posID = adConfig.d();
                        bannerAD = new BannerView(context, ADSize.BANNER, appID, posID);
                        // Passes a refresh interval of 30 to the SDK and shows a close button on
                        // the banner.
                        bannerAD.setRefresh(30);
                        bannerAD.setShowClose(true);
                        bannerAD.setADListener(new BannerADListener() {
                            @Override
                            public void onNoAD(AdError adError) {
                                adListener.f(adType);
                            }

                            @Override
                            public void onADReceiv() {
                                adListener.d(adType);
                            }

                            @Override
                            public void onADExposure() {
                                adListener.c(adType);
                            }

                            @Override
                            public void onADClosed() {
                                adListener.g(adType);
                            }

                            @Override
                            public void onADClicked() {
                                adListener.b(adType);
                            }

                            @Override
                            public void onADLeftApplication() {
                                adListener.h(adType);
                            }

                            @Override
                            public void onADOpenOverlay() {

                            }

                            @Override
                            public void onADCloseOverlay() {

                            }
                        });
                        // The banner view is attached to the container before loading, so the ad
                        // appears in place once it is received.
                        mContainer.addView(bannerAD);
                        bannerAD.loadAD();
                        break;

                    default:
                        break;

                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void disPlayInterstitialAd() {
        // Does nothing until showAd has built an interstitial for type 5 and that interstitial has
        // reported a received ad.
        if (interstitialAD != null && isInterstialReady) {
            interstitialAD.show();
        }
    }

    /**
     * Builds a native express ad for types 2 to 4 with the config's native position ID, requests a
     * single ad and, once it loads, places it in the shared container.
     */
    public void getNativeExpressAD(a_2 adConfig, final int adType) {
        Activity activity = adConfig.k();

        mContainer = adConfig.l();

        String posID = adConfig.f();

        final b adListener = adConfig.m();

        // A width of 320 with a WRAP_CONTENT height lets the SDK size the ad's height to its
        // content.
        nativeExpressAD = new NativeExpressAD(activity,
                new com.qq.e.ads.nativ.ADSize(320, ViewGroup.LayoutParams.WRAP_CONTENT),
                adConfig.a(),
                posID,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(com.qq.e.comm.util.AdError adError) {
                        adListener.f(adType);
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // Only the first view is used, and any earlier view is destroyed before
                        // the field is replaced, so at most one native view is held. The
                        // listener's d is still called when the list is empty.
                        if (list.size() > 0) {
                            Log.d(TAG, "onADLoaded");
                            if (nativeExpressADView != null) {
                                nativeExpressADView.destroy();
                            }

                            nativeExpressADView = list.get(0);

                            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.CENTER;

                            // mContainer is read when the load finishes, so a showAd call made in
                            // between changes which container receives this ad.
                            e.a(mContainer, nativeExpressADView, layoutParams);

                            // render() runs after the view is placed, and a render failure is
                            // reported through f just as a no-fill is.
                            nativeExpressADView.render();
                        }
                        adListener.d(adType);
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        adListener.f(adType);
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        adListener.c(adType);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        adListener.b(adType);
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                    }
                });
        // Video creatives use auto-play policy 0 and start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build()); //广点通相关配置
        // A count of 1 matches the single view taken in onADLoaded.
        nativeExpressAD.loadAD(1); // 载入广告
    }

    @Override
    public void destoryAd() {
        // Releases the banner, the interstitial and the current native view, each only if it was
        // created.
        if (bannerAD != null) {
            bannerAD.destroy();
        }

        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }


    }


}
