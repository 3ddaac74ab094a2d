/* Stand-in for Google Mobile Ads (com.google.android.gms.ads, not on Maven Central); see MobileAds. */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    /**
     * Always 1 here; the real item carries the amount set for the ad unit.
     */
    public int getAmount() {
        return 1;
    }
}
