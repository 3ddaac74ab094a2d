/*
 * Reports whether the date stored under the "isTodayTime" preference differs from the current
 * local date, comparing both as yyyy-MM-dd text.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.core.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DailyCheck {
    public static void init() {
    }

    public static boolean isNewDay(Context ctx) {
        return !isToday(ctx);
    }

    private static boolean isToday(Context ctx) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String today = simpleDateFormat.format(new Date());
            String defaultDate = "2020-01-08";
            // When no date has been stored, this fixed default is compared instead, so isNewDay is
            // true on any other day.
            String savedDate = (String) PrefsHelper.get(ctx, "isTodayTime", defaultDate);
            return !TextUtils.isEmpty(today) && !TextUtils.isEmpty(savedDate) && savedDate.equals(today);
        } catch (Exception e) {
            // Any failure, such as a stored value that is not a String, counts as today, so
            // isNewDay returns false.
            return true;
        }
    }
}
