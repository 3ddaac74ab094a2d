package ads;

import android.app.Activity;
import android.content.Context;

/**
 * Ad manager contract: load with a timeout in seconds and get a String result, check isAdLoaded,
 * show in an Activity, or load and show in one call.
 */
public interface AdManager {
    void loadAd(Context context, String adUnitId, String source, int timeoutSeconds, AdLoadCallback<String> callback);
    boolean isAdLoaded();
    void showAd(Activity activity, String source, AdCallback callback);
    void loadAndShowAd(Activity activity, String adUnitId, String source, AdCallback callback);
}
