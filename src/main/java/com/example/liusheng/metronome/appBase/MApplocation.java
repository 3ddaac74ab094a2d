/*
 * Application object that stores itself in a static field on creation, so other code can reach the
 * context, resources and shared objects through static getters. onCreate builds the main-thread
 * handler and AppData, configures analytics, and runs AppInitializer only when privacy consent has
 * been given. It also registers two lifecycle listeners: one counts started activities, and an
 * ActivityStackTracker receives the skin-related calls.
 */
package com.example.liusheng.metronome.appBase;

import app.core.ActivityStackTracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import com.example.liusheng.metronome.Model.AppData;
import com.example.liusheng.metronome.R;

import app.privacy.PrivacyManager;

import app.core2.AppInitializer;

import config.AppConfig;
import sound.SoundPackRegistry;
import boot.AppBootstrap;

public class MApplocation extends Application {
    /**
     * Set in onCreate; the static getters return null or throw if they are used before that.
     */
    private static MApplocation instance;
    private ActivityStackTracker skinManager;
    private AppData appData;
    private Handler handler;
    /**
     * Counts activities started and not yet stopped. For example, when one screen opens another,
     * the new one starts before the old one stops, so the count is briefly 2.
     */
    long startedActivityCount;

    public static Context getAppContext() {
        return instance;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static boolean hasCameraFlash() {
        return instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static MApplocation getInstance() {
        return instance;
    }

    private void registerActivityCallbacks() {
        // Called from onCreate after instance is set, so getInstance here returns this object.
        MApplocation.getInstance().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                getStartedActivityCount();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void initAnalytics() {
        // The channel and debug flag are fixed here; the app name comes from string resources.
        AppConfig.builder()
                .context(this)
                .debug(false)
                .appName(getString(R.string.app_name))
                .channel("google")
                // the pages the splash's privacy dialog links to, for the VIP page's links
                .privacyUrl("https://sites.google.com/view/example-legal-notice")
                .termsUrl("https://sites.google.com/view/example-home-page")
                .build();
    }

    public void closeVipWelfare() {
        appData.setVipWelfareOpened(false);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, when only the base context is attached.
        AppBootstrap.install(this);
    }


    public void clearSkinState() {
        skinManager.finishSkinActionActivities();
    }

    public long getStartedActivityCount() {
        return startedActivityCount;
    }

    public AppData getAppData() {
        return appData;
    }

    /**
     * The handler is created in onCreate on the main thread, so posted runnables run on that
     * thread.
     */
    public void postToMainThread(Runnable r) {
        handler.post(r);
    }

    public void setSkinEnabled(boolean enabled) {
        skinManager.setExitOnStop(enabled);
    }

    public void applySkinMode() {
        skinManager.finishAllExceptSkinList();
    }

    public void applyDefaultSkin() {
        skinManager.finishAllExceptSkinAction();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because registerActivityCallbacks and the static accessors read
        // instance.
        instance = this;
        handler = new Handler();
        appData = new AppData();
        initAnalytics();
        if (PrivacyManager.getInstance().isPrivacyAgreed()) {
            // Deferred initialization runs here only when privacy consent is already recorded;
            // otherwise it is skipped.
            new AppInitializer().onResult(0);
        }
        registerActivityCallbacks();
        // skinManager is created only here, so the skin methods above work only after onCreate has
        // run.
        skinManager = new ActivityStackTracker();
        registerActivityLifecycleCallbacks(skinManager);
        SoundPackRegistry.init();
    }
}
