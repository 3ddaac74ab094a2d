/*
 * Splits ad handling into two steps. loadAd takes a Context, unit, position and timeout and
 * reports through a raw AdLoadCallback. showAd then displays the ad in an Activity.
 */
package ads;

import android.app.Activity;
import android.content.Context;

public interface AdLoadShower {

    void loadAd(Context context, String adUnit, String adPosition, int timeout, AdLoadCallback callback);
    void showAd(Activity activity, String adPosition, AdCallback callback);

}
