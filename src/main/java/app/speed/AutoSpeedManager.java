/*
 * Static helpers around auto-speed state. resetAutoSpeedInfo and updateAutoSpeedInfo forward to
 * the shared BeatExtraInfo, reportBeatLog sends a BeatLog to LogReporter only while logEnabled is
 * true, and getContext caches the application context on first use.
 */
package app.speed;

import android.content.Context;

import com.example.liusheng.metronome.appBase.MApplocation;

import app.model.BeatExtraInfo;
import app.model.BeatLog;

import com.wm.log_beat.utils.LogManager;

import report.LogReporter;

public abstract class AutoSpeedManager {
    private static Context context;
    /**
     * No method here assigns autoSpeedBpm, enabled or logEnabled, so they keep the defaults null,
     * false and false.
     */
    private static Integer autoSpeedBpm;
    private static boolean enabled;
    private static boolean logEnabled;

    public static void resetAutoSpeedInfo() {
        BeatExtraInfo.getInstance().reset();
    }

    /** Nothing sets the context, so it is the application's. */
    public static Context getContext() {
        if (context == null) {
            context = MApplocation.getAppContext();
        }
        return context;
    }

    public static Integer getAutoSpeedBpm() {
        return autoSpeedBpm;
    }

    public static void reportBeatLog(BeatLog beatLog) {
        // While logEnabled is false, nothing is logged or reported.
        if (!logEnabled) {
            return;
        }
        LogManager.logError("refreshAutoSpeedInfo ==> " + beatLog);
        LogReporter.report(beatLog);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void updateAutoSpeedInfo(String info,
                                           String autoSpeedPerMinute,
                                           int autoSpeedPerBpm,
                                           int autoSpeedStartBpm,
                                           int autoSpeedEndBpm) {
        // The joined text only feeds the log line; for info "x", per minute "10", per bpm 5, start
        // 60 and end 120 it is "x\n10\n5\n60\n120\n".
        String autoSpeedInfo = info + "\n" +
                autoSpeedPerMinute + "\n" +
                autoSpeedPerBpm + "\n" +
                autoSpeedStartBpm + "\n" +
                autoSpeedEndBpm + "\n";
        LogManager.logError("refreshAutoSpeedInfo ==> " + autoSpeedInfo);
        // BeatExtraInfo receives the raw info argument, not the joined text, together with the
        // other four values.
        BeatExtraInfo.getInstance().update(info,
                autoSpeedPerMinute,
                autoSpeedPerBpm,
                autoSpeedStartBpm,
                autoSpeedEndBpm);
    }
}
