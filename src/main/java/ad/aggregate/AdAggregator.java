/*
 * Routes requests to load and show interstitial, open and reward ads to per-platform
 * implementations that are created by class name at runtime. A single shared instance holds two
 * kinds of state: the list of platforms whose initializer ran in init, and lazily filled
 * per-platform caches of ad objects. init must run first, because every public entry point stops
 * while that list is empty. Methods without a platform argument use the first initialized
 * platform, while the On variants take a platform key. Both resolve an ad object through a getter
 * that creates and caches it. The show-first methods scan the caches in initialization order, and
 * reward showing falls back to an interstitial.
 */
package ad.aggregate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velrania.lib.ad.constant.AdType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ads.AdCallback;
import ads.AdInitializer;
import ads.AdLoadCallback;
import ads.AdLoadShowListener;
import ads.AdLoadShower;
import ads.AdManager;

import ad.core.AdConfig;
import ad.core.AdEventListener;
import ad.core.AdSdkManager;
import ad.util.ReflectUtils;
import app.resource.ResourceUtils;

public class AdAggregator {
    /**
     * Marked volatile for double-checked locking, so that a thread reading a non-null value sees a
     * fully constructed object.
     */
    private static volatile AdAggregator instance = null;
    /**
     * Holds the platform keys whose initializer was created and run, in the order init met them.
     * Index 0 is the default target of the methods without a platform argument, and an empty list
     * is the not-initialized check everywhere. init appends without clearing, so calling it twice
     * adds duplicate keys.
     */
    List initializedPlatforms = new ArrayList();
    /**
     * The interstitial ad unit kept by loadInterstitial. It is assigned only while empty, so the
     * first non-empty value wins: calls with "A" and then "B" both load with "A".
     */
    String adUnitId = "";


    /**
     * Per-platform caches keyed by the platform string and filled lazily by the getters below.
     * openAds holds AdLoadShowListener, rewardAds holds AdLoadShower and interstitialAds holds
     * AdManager objects.
     */
    private final Map openAds = new HashMap(2);
    private final Map rewardAds = new HashMap(2);
    private final Map interstitialAds = new HashMap(2);
    private final Map nativeAds = new HashMap(2);
    private final Map splashAds = new HashMap(2);

    /**
     * Throws if the shared instance already exists, so only the first construction, made through
     * getInstance, succeeds.
     */
    private AdAggregator() {
        if(instance != null) {
            throw new RuntimeException("Use getInstance() method to create an instance.");
        }
    }

    /**
     * Returns the cached open-ad object for the key or creates it by class name. Null and unknown
     * keys return null, and a failed creation is not cached, so the next call tries again.
     */
    private AdLoadShowListener getOpenAd(String platform) {
        if (platform == null) return null;
        AdLoadShowListener adLoadShowListener = (AdLoadShowListener) openAds.get(platform);
        if (adLoadShowListener != null) return adLoadShowListener;
        switch (platform) {
            case "admob":
                adLoadShowListener = (AdLoadShowListener) createInstance("com.velrania.lib.ad.admob.AdmobOpenAd");
                break;
            case "yandex":
                adLoadShowListener = (AdLoadShowListener) createInstance("com.velrania.lib.ad.yandex.YandexOpenAd");
                break;
            case "huawei":
                adLoadShowListener = (AdLoadShowListener) createInstance("com.velrania.lib.ad.huawei.HuaweiOpenAd");
                break;
        }
        if (adLoadShowListener != null) {
            openAds.put(platform, adLoadShowListener);
            return adLoadShowListener;
        }
        return null;
    }

    /**
     * Creates a fresh initializer on each call without caching it; unknown keys give null.
     */
    private AdInitializer createInitializer(String platform) {
        if(platform == null) return null;
        switch (platform) {
            case "admob":
                return (AdInitializer) createInstance("com.velrania.lib.ad.admob.AdmobInitialize");
            case "yandex":
                return (AdInitializer) createInstance("com.velrania.lib.ad.yandex.YandexInitialize");
            case "huawei":
                return (AdInitializer) createInstance("com.velrania.lib.ad.huawei.HuaweiInitialize");
        }
        return null;
    }

    /**
     * The check outside the lock avoids locking once the instance is set. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static AdAggregator getInstance() {
        if (instance == null) {
            synchronized(AdAggregator.class) {
                if (instance == null) {
                    instance = new AdAggregator();
                }
            }
        }
        return instance;
    }

    /**
     * Calls the no-argument constructor through reflection. A missing class or any construction
     * error is logged and becomes null, which callers treat as the platform being unavailable.
     */
    private Object createInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException classNotFoundException) {
            Log.w("LZzz!AD", className + " 找不到实例类!!!");
        } catch (Exception e) {
            Log.w("LZzz!AD", className + " 初始化报错...", e);
        }
        return null;
    }

    /**
     * Applies the same lazy create-and-cache rule as getOpenAd, here for interstitial AdManager
     * objects.
     */
    private AdManager getInterstitialAd(String platform) {
        if (platform == null) return null;
        AdManager adManager = (AdManager) interstitialAds.get(platform);
        if (adManager != null) return adManager;
        switch (platform) {
            case "admob":
                adManager = (AdManager) createInstance("com.velrania.lib.ad.admob.AdmobInterstitialAd");
                break;
            case "yandex":
                adManager = (AdManager) createInstance("com.velrania.lib.ad.yandex.YandexInterstitialAd");
                break;
            case "huawei":
                adManager = (AdManager) createInstance("com.velrania.lib.ad.huawei.HuaweiInterstitialAd");
                break;
        }
        if (adManager != null) {
            interstitialAds.put(platform, adManager);
            return adManager;
        }
        return null;
    }

    /**
     * Applies the same rule for reward AdLoadShower objects. This getter is the only place
     * rewardAds is filled, and loadRewardAdOn is its only caller, so a platform has a reward
     * object only after a reward load was requested for it.
     */
    private AdLoadShower getRewardAd(String platform) {
        if (platform == null) return null;
        AdLoadShower adLoadShower = (AdLoadShower) rewardAds.get(platform);
        if (adLoadShower != null) return adLoadShower;
        switch (platform) {
            case "admob":
                adLoadShower = (AdLoadShower) createInstance("com.velrania.lib.ad.admob.AdmobRewardAd");
                break;
            case "yandex":
                adLoadShower = (AdLoadShower) createInstance("com.velrania.lib.ad.yandex.YandexRewardAd");
                break;
            case "huawei":
                adLoadShower = (AdLoadShower) createInstance("com.velrania.lib.ad.huawei.HuaweiRewardAd");
                break;
        }
        if (adLoadShower != null) {
            rewardAds.put(platform, adLoadShower);
            return adLoadShower;
        }
        return null;
    }





    /**
     * Sets up the shared SDK manager with the application, then stores the timeout and a new event
     * listener in AdConfig.
     */
    private void initSdk(Application application, long timeout) {
        AdSdkManager.getInstance().init(application);
        AdConfig adConfig = AdConfig.getInstance();
        adConfig.setTimeout(timeout);
        adConfig.setEventListener(new AdEventListener());
    }

    public void init(Context context, long timeout) {
        List platforms = ReflectUtils.getConstantValues(AdType.class);
        // A timeout of zero or less skips the SDK setup, but the platform initializers below still
        // run.
        if (timeout > 0) {
            Application application = (Application) context.getApplicationContext();
            initSdk(application, timeout);
        }

        // Each key from the constants list gets its initializer, and keys without one are logged
        // and skipped. For example, a list [a, b, c] where b's class is missing gives [a, c], and
        // a becomes the default platform.
        for (Iterator iterator = platforms.iterator(); iterator.hasNext();) {
            String platform = (String) iterator.next();
            AdInitializer adInitializer = createInitializer(platform);
            if (adInitializer == null) {
                Log.w("LZzz!AD", platform + "未获取到广告初始实例对象!");
            } else {
                adInitializer.initialize(context);
                initializedPlatforms.add(platform);
            }
        }
    }







    /**
     * The emptiness check is needed here before delegating, because get(0) on an empty list would
     * throw.
     */
    public void showInterstitial(Activity activity, String placementId, String adUnitId, AdCallback adCallback){
        if (initializedPlatforms.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (adCallback != null) {
                adCallback.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        showInterstitialOn((String) initializedPlatforms.get(0), activity, placementId, adUnitId, adCallback);
    }

    /**
     * 按指定广告平台参数值优先进行展示
     * admob参数值为：admob
     * yandex参数值为：yandex
     * huawei参数值为:huawei
     * @param platform
     * @param activity
     * @param placementId
     * @param adUnitId
     * @param adCallback
     */
    public void showInterstitialOn(String platform, Activity activity, String placementId, String adUnitId, AdCallback adCallback){
        // Repeats the initialization check because this method is public and can be called
        // directly with any key.
        if (initializedPlatforms.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (adCallback != null) {
                adCallback.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        // An unknown key or a failed creation yields null, and the callback then gets -1 instead
        // of a load.
        AdManager adManager = getInterstitialAd(platform);
        if (adManager != null) {
            adManager.loadAndShowAd(activity, placementId, adUnitId, adCallback);
            return;
        }
        Log.w("LZzz!AD", "未获取到广告实例对象!");
        if (adCallback != null) {
            adCallback.onAdFailed(-1, "未获取到广告实例对象!");
        }
    }





    /**
     * Delegates to the first initialized platform in the same way as showInterstitial, but for
     * open ads.
     */
    public void showOpenAd(Activity activity, String placementId, AdCallback adCallback){
        if (initializedPlatforms.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (adCallback != null) {
                adCallback.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        showOpenAdOn((String) initializedPlatforms.get(0), activity, placementId, adCallback);
    }

    public void showOpenAdOn(String platform, Activity activity, String placementId, AdCallback adCallback){
        if (initializedPlatforms.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (adCallback != null) {
                adCallback.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        // Returns null for an unknown key or a failed creation, in which case onAdFailed(-1, ...)
        // is reported.
        AdLoadShowListener adLoadShowListener = getOpenAd(platform);
        if (adLoadShowListener != null) {
            adLoadShowListener.loadAndShowAd(activity, placementId, adCallback);
            return;
        }
        Log.w("LZzz!AD", "未获取到广告实例对象!");
        if (adCallback != null) {
            adCallback.onAdFailed(-1, "未获取到广告实例对象!");
        }
    }








    /**
     * The stored adUnitId, not the argument, is passed on, so later arguments are ignored once a
     * non-empty value is kept. When nothing is initialized, this method and the other load methods
     * only log and do not call adLoadCallback.
     */
    public void loadInterstitial(Context context, String placementId, String adUnitId, int timeoutMill, AdLoadCallback adLoadCallback){
        if (TextUtils.isEmpty(this.adUnitId)) {
            this.adUnitId = adUnitId;
        }
        if (initializedPlatforms.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }
        loadInterstitialOn((String) initializedPlatforms.get(0), context, placementId, this.adUnitId, timeoutMill, adLoadCallback);
    }

    public void loadInterstitialOn(String platform, Context context, String placementId, String adUnitId, int timeoutMill, AdLoadCallback adLoadCallback){
        if (initializedPlatforms.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }
        AdManager adManager = getInterstitialAd(platform);
        // Skips loading when the platform has no interstitial object or already holds a loaded ad,
        // so a repeated call does not start a second load; adLoadCallback is not called in either
        // case.
        if (adManager == null || adManager.isAdLoaded()) return;
        adManager.loadAd(context, placementId, adUnitId, timeoutMill, adLoadCallback);
    }


    /**
     * Passes its own adUnitId argument straight through, unlike loadInterstitial, which
     * substitutes the stored one.
     */
    public void loadRewardAd(Context context, String placementId, String adUnitId, int timeoutMill, AdLoadCallback adLoadCallback) {
        if (initializedPlatforms.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }
        loadRewardAdOn((String) initializedPlatforms.get(0), context, placementId, adUnitId, timeoutMill, adLoadCallback);
    }

    public void loadRewardAdOn(String platform, Context context, String placementId, String adUnitId, int timeoutMill, AdLoadCallback adLoadCallback) {
        if (initializedPlatforms.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }
        // Creating the reward object here is what makes this platform visible to
        // showFirstLoadedRewardAd and showRewardWithFallback.
        AdLoadShower adLoadShower = getRewardAd(platform);
        if(adLoadShower == null) {
            return;
        }
        adLoadShower.loadAd(context, placementId, adUnitId, timeoutMill, adLoadCallback);
    }


    /**
     * Scans in initialization order and shows on the first platform whose cached interstitial
     * reports a loaded ad. If none qualifies, the callback gets -1.
     */
    public void showFirstLoadedInterstitial(Activity activity, String placementId, AdCallback adCallback) {
        if (initializedPlatforms.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (adCallback != null) {
                adCallback.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        for(Iterator iterator = initializedPlatforms.iterator(); iterator.hasNext();) {
            String platform = (String) iterator.next();
            // Reads the cache directly instead of calling the getter, so the scan never creates
            // new objects and platforms never loaded are skipped.
            AdManager adManager = (AdManager) interstitialAds.get(platform);
            if(adManager != null && adManager.isAdLoaded()){
                showLoadedInterstitial(platform, activity, placementId, adCallback);
                return;
            }
        }
        if (adCallback != null) {
            adCallback.onAdFailed(-1, "尚未初始化广告实例或无广告填充!");
        }
    }

    public void showLoadedInterstitial(String platform, Activity activity, String placementId, AdCallback adCallback) {
        if (initializedPlatforms.isEmpty()) {
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            if (adCallback != null) {
                adCallback.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            return;
        }
        // Goes through the getter, which creates an object if none is cached yet; for keys reached
        // from showFirstLoadedInterstitial the object already exists.
        AdManager adManager = getInterstitialAd(platform);
        if (adManager != null) {
            adManager.showAd(activity, placementId, adCallback);
        }
    }




    /**
     * Picks the first platform, in initialization order, that has a cached reward object, whether
     * or not its ad is loaded; failure to show is then handled by the interstitial fallback.
     */
    public void showFirstLoadedRewardAd(Activity activity, String placementId, AdCallback adCallback) {
        if (initializedPlatforms.isEmpty()) {
            if (adCallback != null) {
                adCallback.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }

        for (Iterator iterator = initializedPlatforms.iterator(); iterator.hasNext();) {
            String platform = (String) iterator.next();
            AdLoadShower adLoadShower = (AdLoadShower) rewardAds.get(platform);
            if (adLoadShower != null) {
                showRewardWithFallback(platform, activity, placementId, adCallback);
                return;
            }
        }

        if (adCallback != null) {
            adCallback.onAdFailed(-1, "尚未初始化广告实例或无广告填充!");
        }
    }

    // Falls back to an interstitial when no reward ad exists for the platform or showing it fails.
    public void showRewardWithFallback(String platform, final Activity activity, final String placementId, final AdCallback callback) {
        if (initializedPlatforms.isEmpty()) {
            if (callback != null) {
                callback.onAdFailed(-1, "尚未初始化任何广告聚合实例!");
            }
            Log.w("LZzz!AD", "尚未初始化任何广告聚合实例!");
            return;
        }
        final AdLoadShower adLoadShower = (AdLoadShower) rewardAds.get(platform);
        // Reads the interstitial ad unit from app resources before showing anything, because both
        // fallback paths need it; a null value logs and returns.
        final String adUnit = ResourceUtils.getString(activity, "ad_unit_interstitial");
        if (adUnit == null) {
            Log.e("InterstitialAdStrategy", "app ad_unit_interstitial is null");
            return;
        }
        // No reward object exists when loadRewardAdOn never ran for this key. In that case the
        // interstitial goes to the first initialized platform through showInterstitial, not to
        // this platform.
        if(adLoadShower == null) {
            showInterstitial(activity, placementId, adUnit, callback);
            return;
        }
        // The wrapper forwards shown, progress and closed events to the caller's callback but
        // turns a reward failure into an interstitial attempt, so any onAdFailed the caller sees
        // comes from that interstitial path.
        adLoadShower.showAd(activity, placementId, new AdCallback() {
            @Override
            public void onAdShown() {
                if (callback != null) {
                    callback.onAdShown();
                }
            }

            @Override
            public void onAdFailed(int resultCode, String errMsg) {
                // Ignores resultCode and errMsg; only the interstitial outcome reaches the caller.
                showInterstitial(activity, placementId, adUnit, callback);
            }

            @Override
            public void onAdProgress(int progress) {
                if (callback != null) {
                    callback.onAdProgress(progress);
                }
            }

            @Override
            public void onAdClosed() {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }
        });
    }






}
