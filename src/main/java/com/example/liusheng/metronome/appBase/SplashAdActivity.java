/*
 * Supplies the values a splash-ad base activity asks for: the app name, the open-ad unit id from
 * the ad_unit_open string resource, a 4000 ms countdown, privacy pages and callback, and
 * MainActivity as the screen to open next. On creation it also starts in-app purchase setup with
 * the products from ProductCatalog and only logs the outcome. Finishing uses a cross-fade.
 */
package com.example.liusheng.metronome.appBase;

import app.util.ProductCatalog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.liusheng.metronome.AppResources;
import com.wm.common.ad.splash.BaseSplashActivity;
import com.velrania.pay.base.iap.IAPCommon;

import app.core2.AppInitializer;
import app.privacy.ResultCallback;
import app.resource.ResourceUtils;

public class SplashAdActivity extends BaseSplashActivity {


    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public String getAppIntro() {
        return "";
    }

    @Override
    public String getAppName() {
        return getResources().getString(AppResources.string.app_name);
    }

    @Override
    public int getPlaceholderResId() {
        return 0;
    }

    @Override
    protected int getCountDownMillis() {
        return 4000;
    }

    @Override
    public String getAdUnitId() {
        return ResourceUtils.getString(getApplicationContext(), "ad_unit_open");
    }

    @Override
    public String getPrivacyUrl() {
        return "https://sites.google.com/view/example-legal-notice";
    }

    @Override
    public int getProgressColorResId() {
        return AppResources.drawable.ari_bg_progress_splash;
    }

    @Override
    public int getTipsColorResId() {
        return AppResources.color.whiteColor;
    }

    @Override
    public Class getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public Intent getMainIntent() {
        return null;
    }

    @Override
    public String getPrivacyTitle() {
        return "https://sites.google.com/view/example-home-page";
    }

    @Override
    public ResultCallback getPrivacyPolicy() {
        // A new AppInitializer is returned on each call as the privacy result callback.
        return new AppInitializer();
    }
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() to replace the default exit animation with a fade.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the base class setup, on every creation of this screen.
        initIapProducts();
    }
    private void initIapProducts() {
        // The callback gets a success flag, an error message and the product results; they are
        // only written to the debug log.
        IAPCommon.getInstance().init(this, ProductCatalog.getInstance().getProducts(this), (success, errMessage, productResultList) -> {
            // 初始化结果回调
            Log.d("onProductResultResponse", "success = " + success + ", productResultList = " + productResultList + ", errMessage = " + errMessage);
        });
    }
}
