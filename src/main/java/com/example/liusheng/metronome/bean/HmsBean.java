/*
 * Stores hour, minute and second as separate longs and formats them as zero-padded two-digit text
 * in the default locale. Setters store values as given with no carrying, so minute 75 prints as
 * 75, and %02d only pads, so hour 123 prints as 123.
 */
package com.example.liusheng.metronome.bean;

import java.util.Locale;

/**
 * 时分秒体
 */

public class HmsBean {
    //时分秒
    protected long second;
    protected long minute;
    protected long hour;

    public long getHour() {
        return hour;
    }

    public String getHourStr(){
        return String.format(Locale.getDefault(),"%02d",hour);
    }

    public long getMinute() {
        return minute;
    }

    public String getMinuteStr(){
        return String.format(Locale.getDefault(),"%02d",minute);
    }

    public long getSecond() {
        return second;
    }

    public String getSecondStr(){
        return String.format(Locale.getDefault(),"%02d",second);
    }

    public void setHour(long hour) {
        this.hour = hour;
    }

    public void setMinute(long minute) {
        this.minute = minute;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    /**
     * 输出23:59:00
     */
    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
    }
}
