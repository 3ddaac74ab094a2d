/*
 * Writes error-level logcat entries through logErrorWithTag, which checks
 * AutoSpeedManager.isEnabled() on each call. The shorter methods forward to it, filling in the
 * "LogManager" tag and a null cause.
 */
package com.wm.log_beat.utils;

import android.util.Log;

import app.speed.AutoSpeedManager;

/**
 * 日志管理类, 仅在启用时输出错误日志
 */
public abstract class LogManager {

    public static void logError(String messgae) {
        logErrorWithCause(messgae, null);
    }

    public static void logErrorWithCause(String message, Throwable cause) {
        logErrorWithTag("LogManager", message, cause);
    }

    public static void logErrorWithTag(String tag, String message, Throwable cause ) {
        if (AutoSpeedManager.isEnabled())
            Log.e(tag, message, cause);
    }

}
