/*
 * Sends analytics events to Firebase Analytics; init initializes FirebaseApp for the given
 * context. Events passed as varargs strings are packed into a Bundle and handed to the Bundle
 * overload, which writes a verbose log line and then forwards the event to FirebaseAnalytics.
 */
package com.velrania.lib.track.firebase;

import config.TrackConfig;
import tracker.Tracker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseTrack implements Tracker {
    public void initCreate(Activity activity) {
    }

    @Override
    public void init(Context context) {
        init(context, new TrackConfig());
    }

    public void init(Context context, TrackConfig trackConfig) {
        FirebaseApp.initializeApp(context);
    }

    public void logEvent(Context context, String eventType, String... params) {
        Bundle bundle = new Bundle();
        // Params alternate key and value; integer division drops an unpaired trailing key, so
        // three params store one pair and the third string is ignored.
        for (int i = 0; i < params.length / 2; i++) {
            bundle.putString(params[i * 2], params[i * 2 + 1]);
        }
        logEvent(context, eventType, bundle);
    }

    @Override
    public void logEvent(Context context, String eventType, Bundle param) {
        Bundle bundle = param;
        // A null bundle is sent as an event with no parameters.
        if (bundle == null) {
            bundle = new Bundle();
        }

        Log.v("LZzz!TRACK", "FireBase埋点：" + eventType + " " + bundle.toString());
        FirebaseAnalytics.getInstance(context).logEvent(eventType, bundle);
    }

    @Override
    public void purchaseEvent(Context context, String currency, String orderId, int count, double price) {

    }
}
