/*
 * Builds and refreshes a custom notification showing the current bpm and a play or pause control,
 * and handles taps on it. createNotification must run first: it sets the shared
 * NotificationManager and builder that updateNotification reuses. MetronomeService posts the
 * result of createNotification as foreground notification id 1. Taps arrive as broadcasts to
 * PlayerActionReceiver, which either toggles MetronomeManager playback or, for close, stops
 * playback, clears notifications and stops the service.
 */
package com.example.liusheng.metronome.Service;

import app.player.PlayerCleaner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.MApplocation;
import com.example.liusheng.metronome.appBase.MainActivity;

import app.core2.MetronomeManager;

public class PlayerNotification {

    private PlayerNotification() {}

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, and
     * class-initialization locking makes that thread-safe.
     */
    private static abstract class InstanceHolder {
        private static final PlayerNotification instance = new PlayerNotification();
    }

    public static PlayerNotification getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Both stay null until createNotification runs, and updateNotification returns early while
     * either one is null.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Runs on every create and every update, building a fresh RemoteViews each time, so the layout
     * reflects the bpm and running state at that moment.
     */
    private RemoteViews buildRemoteViews() {
        Context context = MApplocation.getAppContext();
        // These action strings are repeated as literals in PlayerActionReceiver.onReceive;
        // changing one without the other stops the button from working.
        final String PLAY_OR_PAUSE = "action_play_or_pause";
        final String TOCLOSE= "action_to_close";

        // Different request codes (33 and 11) and different actions keep the two PendingIntents
        // apart. FLAG_UPDATE_CURRENT reuses an existing match, and FLAG_IMMUTABLE satisfies the
        // mutability flag required when targeting API 31 and up.
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(context, 33, new Intent(context, PlayerActionReceiver.class).setAction(TOCLOSE), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MApplocation.getAppContext(), 11, new Intent(MApplocation.getAppContext(), PlayerActionReceiver.class).setAction(PLAY_OR_PAUSE),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        RemoteViews bigRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_player_view);
        bigRemoteViews.setOnClickPendingIntent(R.id.iv_notification_play_pause, pendingIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.iv_notification_close, pausePendingIntent);

        int bpm=MetronomeManager.getInstance().getBpm();
        bigRemoteViews.setTextViewText(R.id.tv_notification_bpm_value,String.valueOf(bpm));
        // Shows the stop icon while playing, which matches a tap that will pause, and shows the
        // play icon otherwise.
        if (MetronomeManager.getInstance().isVocalRunning()) {
            bigRemoteViews.setImageViewResource(R.id.iv_notification_play_pause, R.drawable.ic_exam_score_stop);
        } else {
            bigRemoteViews.setImageViewResource(R.id.iv_notification_play_pause, R.drawable.ic_exam_score_play);
        }
        return bigRemoteViews;
    }


    public static class PlayerActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("action_play_or_pause".equals(intent.getAction())) {
                if (MetronomeManager.getInstance().isVocalRunning()) {
                    MetronomeManager.getInstance().pause();
                } else {
                    MetronomeManager.getInstance().play();
                }
            }
            if ("action_to_close".equals(intent.getAction())) {
                // Order of steps: stop playback silently, drop the notifications, then stop the
                // service, whose onDestroy cancels notifications again.
                MetronomeManager.getInstance().stopSilently();
                PlayerNotification.getInstance().dismissNotification();
                MetronomeService.stopMetronomeService();
            }
            String action = intent.getAction();
            // On a PHONE_STATE broadcast whose state extra is ringing, playback pauses if it is
            // running; other phone states do nothing.
            if (null != action && action.equals("android.intent.action.PHONE_STATE")) {
                String phoneSate = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (null != phoneSate && phoneSate.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                   // 来电
                    if (MetronomeManager.getInstance().isVocalRunning()) {
                        MetronomeManager.getInstance().pause();
                    }
                }

            }
        }
    }


    public void cancelNotifications() {
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not only id 1.
            notificationManager.cancelAll();
        }
    }


    //先创建NotificationChannel，然后调用此处刷新状态栏显示
    public void updateNotification() {
        if (notificationManager == null || notificationBuilder == null) {
            return;
        }
        // The builder is reused, so the small icon, title and content intent carry over and only
        // the views change.
        RemoteViews  bigRemoteViews= buildRemoteViews(); //获得自定义的布局
        Notification notification = notificationBuilder.setCustomContentView(bigRemoteViews)
                .setCustomBigContentView(bigRemoteViews)
                .build();
        // Id 1 matches the id given to startForeground, so this call replaces the foreground
        // notification in place.
        notificationManager.notify(1, notification);
        Log.d("MetronomeService", "doRefreshNotification ");
    }

    public Notification createNotification() {
        Context context = MApplocation.getAppContext();
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteViews  bigRemoteViews= buildRemoteViews(); //获得自定义的布局

        notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "nyd001")
                .setSmallIcon(R.drawable.ic_logo_n)
                .setContentTitle("" + MApplocation.getInstance().getString(R.string.app_name))
                .setContentIntent(contentIntent)
                .setCustomContentView(bigRemoteViews)
                .setCustomBigContentView(bigRemoteViews);

        Notification notification =notificationBuilder.build();
        // Low importance posts without sound. Creating a channel whose id already exists leaves
        // the existing channel in place, so repeated calls add nothing new.
        NotificationChannel channel = new NotificationChannel("nyd001","节拍器", NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(channel);
        return notification;
    }

    public void scheduleNotificationUpdate() {
        // Posts the refresh to the main handler after 100 ms, so the views are built from the
        // state when it runs rather than when it was scheduled.
        MetronomeManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerNotification.getInstance().updateNotification();
            }
        },100);
    }

    public void scheduleNotificationUpdateWithLog() {
        // Same as scheduleNotificationUpdate, but it waits 200 ms and logs after refreshing.
        MetronomeManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerNotification.getInstance().updateNotification();
                Log.d("MetronomeService", "refreshNotification ");
            }
        },200);
    }


    public void dismissNotification() {
        // If createNotification never ran, the manager is null and only PlayerCleaner.clear takes
        // effect.
        PlayerCleaner.clear();
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
