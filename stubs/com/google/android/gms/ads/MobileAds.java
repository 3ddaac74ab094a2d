/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not on Maven
 * Central): only the members the app calls. Every ad request fails with "no fill"; only a test's
 * own call to setFillForTest(true) makes loads deliver an ad, which then shows and closes at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean fillForTest;

    public static void initialize(Context context) {
    }

    /** Test hook: true makes ad loads succeed; false (the default) answers no fill. */
    public static void setFillForTest(boolean fill) {
        fillForTest = fill;
    }

    public static boolean hasFill() {
        return fillForTest;
    }
}
