/*
 * Reads battery charge from battery-changed broadcasts and adds or removes receivers for them on
 * the application-wide context. Callers register a receiver, read each delivered intent with
 * getBatteryLevel, then unregister it.
 */
package app.core2;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.liusheng.metronome.appBase.MApplocation;

public abstract class BatteryUtils {
    public static float getBatteryLevel(Intent intent) {
        // The percentage comes from the level and scale extras, so level 50 over scale 200 gives
        // 25.0. It stays -1 when either extra is missing or reading fails.
        float level = -1.0F;
        try {
            int rawLevel = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            if (rawLevel != -1 && scale != -1) {
                level = (float) (rawLevel * 100) / scale;
            }
        } catch (Exception exception) {
        }
        return level;
    }

    public static void registerBatteryReceiver(BroadcastReceiver receiver) {
        try {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            MApplocation.getInstance().registerReceiver(receiver, intentFilter);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    public static void unregisterBatteryReceiver(BroadcastReceiver receiver) {
        try {
            // Unregistering a receiver that was never registered throws; that exception is caught
            // and printed, so callers need not track registration.
            MApplocation.getInstance().unregisterReceiver(receiver);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
