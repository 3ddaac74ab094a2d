/*
 * Lazily created singleton that builds analytics trackers by reflection from TrackType class
 * names. It keeps the trackers in a map keyed by type code and passes each logged event or
 * purchase to every one of them. initTrackers must run before any logging, because the map starts
 * empty and logEvent and logPurchase do nothing until it is filled. The application context is
 * saved during init and returned by getContext.
 */
package app.track;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.velrania.lib.track.constant.TrackType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tracker.Tracker;

public class TrackManager {

    /**
     * Raw map from type code to Tracker. A later init with the same code replaces the earlier
     * tracker under that key.
     */
    private final Map trackers = new HashMap();

    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object.
     */
    private static volatile TrackManager instance;

    private Context context;

    private TrackManager() {
        // Rejects a second construction, for example through reflection, once the singleton
        // exists.
        if(instance != null){
            throw new RuntimeException("Use getInstance() method to create an instance.");
        }
    }

    public static TrackManager getInstance() {
        if (instance == null) {
            synchronized (TrackManager.class){
                if(instance == null){
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }

    private Tracker instantiateTracker(String instanceClassName) {
        try {
            // Needs an accessible no-argument constructor. Any failure is logged and yields null,
            // so only that tracker type is skipped.
            return ((Tracker) Class.forName(instanceClassName).newInstance());
        } catch (ClassNotFoundException e) {
            Log.w("LZzz!TRACK", instanceClassName + " 找不到实例类!!!");
        } catch (Exception e) {
            Log.w("LZzz!TRACK", instanceClassName + " 初始化报错...", e);
        }
        return null;
    }

    private Tracker createTracker(TrackType trackType) {
        if (trackType == null) {
            return null;
        }
        String instanceClassName = trackType.getInstanceClassName();
        return instantiateTracker(instanceClassName);
    }

    public void initAll(Context context) {
        initTrackers(context, TrackType.values());
    }

    public void initTrackers(Context context, TrackType... trackTypes) {
        // Keeps the application context instead of the caller's, so a passed-in Activity is not
        // retained.
        this.context = context.getApplicationContext();

        for (TrackType trackType : trackTypes) {
            Tracker tracker = createTracker(trackType);
            if (tracker != null) {
                trackers.put(trackType.getCode(), tracker);
            }
        }

        // do init
        for (String k : ((Set<String>) trackers.keySet())) {
            Tracker tracker = (Tracker) trackers.get(k);
            if (tracker == null) {
                continue;
            }
            // init receives the caller's context, not the saved application context. Every tracker
            // in the map is initialized again, including those added by earlier calls.
            tracker.init(context);
        }
    }

    /** The context given at init, or null before it. */
    public Context getContext() {
        return context;
    }

    public void logEvent(Context context, String event, Bundle arg0) {
        for (String k : ((Set<String>) trackers.keySet())) {
            Tracker tracker = (Tracker) trackers.get(k);
            if (tracker == null) {
                continue;
            }
            // Each tracker gets the caller's context. The order follows HashMap iteration, which
            // is unspecified.
            tracker.logEvent(context, event, arg0);
        }
    }

    /**
     * 把内购事件转发给所有已初始化的埋点实现
     */
    public void logPurchase(Context context, String contentId, String contentType, int qty, double price) {
        for (String k : ((Set<String>) trackers.keySet())) {
            Tracker tracker = (Tracker) trackers.get(k);
            if (tracker == null) {
                continue;
            }
            // qty and price are passed through unchanged, with no range check, to every tracker.
            tracker.purchaseEvent(context, contentId, contentType, qty, price);
        }
    }
}
