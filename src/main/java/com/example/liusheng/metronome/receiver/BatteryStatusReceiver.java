/*
 * Records the battery level from each broadcast intent in batteryPct. The value stays -1 until the
 * first broadcast arrives and is read back through getBatteryPct.
 */
package com.example.liusheng.metronome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core2.BatteryUtils;

/**
 * 电池状态接受器
 */
public class BatteryStatusReceiver extends BroadcastReceiver {
    //电量百分比
    private float batteryPct = -1f;
    public float getBatteryPct() {
        return batteryPct;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        batteryPct = BatteryUtils.getBatteryLevel(intent);
        Log.e("BatteryStatusReceiver","onReceive ==> batteryPct "+batteryPct);
    }
}
