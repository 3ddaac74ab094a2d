/*
 * Keeps every live activity in a list, adding it on creation and dropping it on destruction, so
 * the finish methods can close groups of screens picked by type. Once registered as the
 * application's lifecycle callbacks, it also counts activities between onStart and onStop and
 * records the time when that count falls back to zero. Each finish method loops over a snapshot of
 * the list, so removals from the live list cannot disturb the loop.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.example.liusheng.metronome.appBase.MainActivity;
import com.example.liusheng.metronome.setting.skin.SkinActionActivity;
import com.example.liusheng.metronome.setting.theme.SkinListActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds activities in creation order; an entry stays here from onActivityCreated until
     * onActivityDestroyed, even while it is stopped.
     */
    private List activities = new ArrayList();
    private boolean exitOnStop = false;
    /**
     * Number of activities started but not yet stopped; zero means none of this app's activities
     * is visible.
     */
    private int startedCount = 0;
    private long lastStoppedTime = 0;

    public void finishSkinActionActivities() {
        // A copy is used because finishing can lead to onActivityDestroyed removing entries from
        // the live list.
        ArrayList copy;
        copy = new ArrayList();
        copy.addAll(this.activities);

        for (Object obj : copy) {
            if (obj instanceof SkinActionActivity) {
                ((Activity) obj).finish();
            }
        }
    }

    public void setExitOnStop(boolean exitOnStop) {
        this.exitOnStop = exitOnStop;
    }

    /**
     * Every tracked activity is finished except instances of SkinListActivity, which stay open.
     */
    public void finishAllExceptSkinList() {
        ArrayList copy;
        copy = new ArrayList();
        copy.addAll(this.activities);

        for (Object obj : copy) {
            if (!(obj instanceof SkinListActivity)) {
                ((Activity) obj).finish();
            }
        }
    }

    /**
     * Here SkinActionActivity instances survive and every other tracked activity is finished.
     */
    public void finishAllExceptSkinAction() {
        ArrayList copy;
        copy = new ArrayList();
        copy.addAll(this.activities);

        for (Object obj : copy) {
            if (!(obj instanceof SkinActionActivity)) {
                ((Activity) obj).finish();
            }
        }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activities.add(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        this.activities.remove(activity);
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityStarted(Activity activity) {
        if (this.startedCount == 0 && activity instanceof MainActivity) {
            System.currentTimeMillis();
        }

        this.startedCount++;
    }

    public void onActivityStopped(Activity activity) {
        int i = this.startedCount - 1;
        this.startedCount = i;
        // Only the transition to zero is timed, for example 2 started and 1 stopped leaves 1 and
        // records nothing.
        if (i == 0) {
            this.lastStoppedTime = System.currentTimeMillis();
        }
    }
}
