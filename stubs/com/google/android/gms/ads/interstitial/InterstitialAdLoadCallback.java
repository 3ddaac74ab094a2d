/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not on Maven Central); see MobileAds. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
