/*
 * Handler that keeps a reference to the Activity given to its constructor.
 */
package app.util;

import android.app.Activity;
import android.os.Handler;

public class ActivityHandler extends Handler {

    Activity activity;

    public ActivityHandler(Activity a) {
        this.activity = a;
    }

}
