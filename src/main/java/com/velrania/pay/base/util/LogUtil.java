/*
 * Android log wrappers that skip empty messages; isShowLog returns false, so neither method writes
 * to the log.
 */
package com.velrania.pay.base.util;

import android.text.TextUtils;
import android.util.Log;

public final class LogUtil {

    private LogUtil() {

    }

    public static void d(final String tag, final String msg) {

        if (isShowLog() && (!TextUtils.isEmpty(msg))) {

            Log.d(tag, msg);
        }
    }

    public static void e(final String tag, final String msg) {

        if (isShowLog() && (!TextUtils.isEmpty(msg))) {

            Log.e(tag, msg);
        }
    }

    private static boolean isShowLog() {

        return false;
    }
}
