/*
 * Turns the practice total for the current month into display text. Both query methods add a
 * filter to the given greenDAO QueryBuilder that matches the Time property to the current month
 * formatted as year-month. Each reads the first matching row as a PracticeStatistic and uses its
 * duration in seconds. getMonthlyTotalTime formats that duration as minutes and seconds through
 * formatDuration, and getLevelName maps it to a localized level title. With no match, they return
 * 00:00 and the newcomer title.
 */
package com.example.liusheng.metronome.greenDao;

import app.util.StringUtil;

import com.example.liusheng.metronome.AppResources;
import com.lanvefen.metronome.greendao.gen.TrainingStatisticsDBBeanDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TrainingStatisticsHelper {

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-DD");
    /**
     * Produces the year-month key that both queries compare with the Time property.
     */
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    public String getMonthlyTotalTime(QueryBuilder queryBuilder) {
        // where adds a condition to the builder passed in, and list runs the query; if several
        // rows match, only the first is used.
        List<PracticeStatistic> practiceStatistics = queryBuilder.where(TrainingStatisticsDBBeanDao.Properties.Time.eq(monthFormat.format(new Date()))).list();

        PracticeStatistic practiceStatistic = practiceStatistics.size() > 0 ? practiceStatistics.get(0) : null;

        if (practiceStatistic != null) {
            int seconds = (practiceStatistic.duration);
            return formatDuration(seconds);
        }

        // No row for this month reads as zero time.
        return "00:00";
    }

    /**
     * Minutes are not wrapped into hours, so the minute part can exceed 59 and grow past two
     * digits: 3725 seconds gives 62 minutes and 5 seconds, printed 62:05.
     */
    public String formatDuration(int duration) {
        int minutes = duration / 60;
        // Pads single digits with a leading zero, so 125 seconds gives 2 minutes, shown as 02, and
        // the result is 02:05.
        String strMinutes = minutes < 10 ? ("0" + String.valueOf(minutes)) : String.valueOf(minutes);
        int second = duration % 60;
        String strSecond = second < 10 ? ("0" + String.valueOf(second)) : String.valueOf(second);
        return strMinutes + ":" + strSecond;
    }

    public String getLevelName(QueryBuilder queryBuilder) {
        List<PracticeStatistic> practiceStatistics = queryBuilder.where(TrainingStatisticsDBBeanDao.Properties.Time.eq(monthFormat.format(new Date()))).list();

        PracticeStatistic practiceStatistic = practiceStatistics.size() > 0 ? practiceStatistics.get(0) : null;

        if (practiceStatistic != null) {
            int seconds = (practiceStatistic.duration);
            // Bands run in hours up to one day and then one day each. For example, 7200 seconds is
            // above 1800 and below 10800, giving first_try, and 100000 seconds lies between one
            // and two days, giving mastery.
            if (seconds > 30 * 60 && seconds < 3 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.first_try);
            } else if (seconds > 3 * 60 * 60 && seconds < 6 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.skilled);
            } else if (seconds > 6 * 60 * 60 && seconds < 12 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.expertise);
            } else if (seconds > 12 * 60 * 60 && seconds < 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.surpass_teacher);
            } else if (seconds > 24 * 60 * 60 && seconds < 2 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.mastery);
            } else if (seconds > 2 * 24 * 60 * 60 && seconds < 3 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.perfect_skill);
            } else if (seconds > 3 * 24 * 60 * 60 && seconds < 4 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.outstanding);
            } else if (seconds > 4 * 24 * 60 * 60 && seconds < 5 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.peerless_skill);
            } else if (seconds > 5 * 24 * 60 * 60 && seconds < 6 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.incomparable_skill);
            } else if (seconds > 6 * 24 * 60 * 60 && seconds < 7 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.dominate_all);
            } else if (seconds > 7 * 24 * 60 * 60 && seconds < 8 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.reach_the_peak);
            } else if (seconds > 8 * 24 * 60 * 60 && seconds < 9 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.shock_history);
            } else if (seconds > 9 * 24 * 60 * 60 && seconds < 10 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.dominate_world);
            } else if (seconds > 10 * 24 * 60 * 60 && seconds < 11 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.unprecedented);
            } else if (seconds > 11 * 24 * 60 * 60 && seconds < 12 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.harmony_with_nature);
            } else if (seconds > 12 * 24 * 60 * 60 && seconds < 13 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.return_to_nature);
            } else if (seconds > 13 * 24 * 60 * 60) {
                return StringUtil.getString2(AppResources.string.high_mountains_and_flowing_water);
            } else {
                return StringUtil.getString2(AppResources.string.newcomer);
            }
        }

        // Gives the same title as the shortest band when no row exists for the month.
        return StringUtil.getString2(AppResources.string.newcomer);
    }

}
