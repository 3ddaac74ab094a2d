/*
 * Adds a millisecond field to HmsBean. getMillisecondStr pads it to three digits, while toString
 * appends it to the parent text padded to two, so 7 ms gives 01:02:03:07.
 */
package com.example.liusheng.metronome.bean;

import java.util.Locale;

/**
 * 时分秒+毫秒
 */

public class HmsmsBean extends HmsBean{
    private long millisecond;

    public long getMillisecond() {
        return millisecond;
    }

    public String getMillisecondStr(){
        return String.format(Locale.getDefault(),"%03d",millisecond);
    }

    public void setMillisecond(long millisecond) {
        this.millisecond = millisecond;
    }

    /**
     * 输出23:59:00:999
     */
    @Override
    public String toString() {
        return String.format(Locale.getDefault(),"%s:%02d",super.toString(),millisecond);
    }
}
