/*
 * Initializes the Google Mobile Ads SDK with the given context as this module's AdInitializer
 * implementation.
 */
package com.velrania.lib.ad.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import ads.AdInitializer;

public class AdmobInitialize implements AdInitializer {

    @Override
    public void initialize(Context context) {
        // 初始化 AdMob SDK
        MobileAds.initialize(context);
    }
}
