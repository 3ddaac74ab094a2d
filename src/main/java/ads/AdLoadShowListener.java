/*
 * One-call contract that loads an ad and then shows it in an Activity, reporting through
 * AdCallback.
 */
package ads;

import android.app.Activity;

public interface AdLoadShowListener {
    void loadAndShowAd(Activity activity, String source, AdCallback callback);
}
