/*
 * A started foreground service, with static helpers that start and stop it through the application
 * instance's context. onStartCommand promotes the service using notification id 1 built by
 * PlayerNotification, and PlayerNotification later refreshes that same id. Destroying the service
 * removes the foreground notification and cancels the app's notifications.
 */
package com.example.liusheng.metronome.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.example.liusheng.metronome.appBase.MApplocation;

import util.ServiceRunningChecker;

public class MetronomeService extends Service {

    /**
     * Context.startForegroundService needs API 26 or later, and the service must then call
     * startForeground promptly, which onStartCommand does.
     */
    private static void startForegroundService() {
        Context context = MApplocation.getInstance();
        context.startForegroundService(new Intent(context, MetronomeService.class));
    }

    private static void stopServiceIfRunning() {
        try {
            // A stop is requested only when the check reports the service running; any Throwable
            // is caught and logged, so callers never receive an exception from here.
            if (ServiceRunningChecker.isRunning(MetronomeService.class)) {
                Context context = MApplocation.getInstance();
                context.stopService(new Intent(context, MetronomeService.class));
                Log.d("MetronomeService", "selfStop ");
            }
        } catch (Throwable t) {
            Log.d("MetronomeService", "stop throwable " + t.getMessage());
        }
    }

    public static void startMetronomeService() {
        startForegroundService();
    }

    public static void stopMetronomeService() {
        stopServiceIfRunning();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means binding yields no interface, so the service is driven only by start
        // and stop calls.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MetronomeService", "onCreate");
    }

    @Override
    public void onDestroy() {
        Log.d("MetronomeService", "onDestroy");
        stopForeground(true);
        MApplocation.getInstance().closeVipWelfare();
        PlayerNotification.getInstance().cancelNotifications();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("MetronomeService", "onStartCommand");
        showForegroundNotification();
        // START_NOT_STICKY tells the system not to recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private void showForegroundNotification() {
        Context context=MApplocation.getAppContext();
        Notification notification = PlayerNotification.getInstance().createNotification();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        startForeground(1, notification);
    }

}
