/*
 * Holds subdivision settings and auto-speed details, mostly through one shared instance created
 * with subBeat 4 and subBeatType 0. ofSubBeat writes the subdivision into that shared instance and
 * returns it. update and reset write the auto-speed fields into the receiver and then copy the
 * same values into the shared instance, so calling them on any object keeps the shared one in
 * step. The public constructors still allow separate instances, which only these two methods link
 * back to the shared one.
 */
package app.model;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

/**
 * 使用单例模式
 */
public class BeatExtraInfo implements Serializable {

    public int subBeat;   // subdivision
    public int subBeatType;// subdivision type

    public String autoSpeedInfo;
    public String autoSpeedPerMinute;
    public int autoSpeedPerBpm;
    public int autoSpeedStartBpm;
    public int autoSpeedEndBpm;
    /**
     * Static, so Gson leaves it out of toJson output by default.
     */
    public static final long serialVersionUID = 1048945031234L;

    private static class InstanceHolder {
        /**
         * Shared default: 4 for subBeat and 0 for subBeatType, with both auto-speed strings null
         * and the three bpm values 0.
         */
        private static final BeatExtraInfo instance = new BeatExtraInfo(4,0);
    }

    public BeatExtraInfo(int subBeat, int subBeatType) {
        // Delegates to the full constructor with both strings null and all three bpm values 0.
        this(subBeat, subBeatType, null, null, 0, 0, 0);
    }

    public BeatExtraInfo(int subBeat,
                          int subBeatType,
                          String autoSpeedInfo,
                          String autoSpeedPerMinute,
                          int autoSpeedPerBpm,
                          int autoSpeedStartBpm,
                          int autoSpeedEndBpm) {
        this.subBeat = subBeat;
        this.subBeatType = subBeatType;
        this.autoSpeedInfo = autoSpeedInfo;
        this.autoSpeedPerMinute = autoSpeedPerMinute;
        this.autoSpeedPerBpm = autoSpeedPerBpm;
        this.autoSpeedStartBpm = autoSpeedStartBpm;
        this.autoSpeedEndBpm = autoSpeedEndBpm;
    }

    public static BeatExtraInfo getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the shared instance after changing it rather than a new object, so every earlier
     * holder of getInstance sees the new subdivision.
     */
    public static BeatExtraInfo ofSubBeat(int subBeat, int subBeatType) {
        return InstanceHolder.instance.setSubBeat(subBeat)
                .setSubBeatType(subBeatType);
    }


    /**
     * Only the auto-speed fields are cleared; subBeat and subBeatType keep their values.
     */
    public void reset() {
        autoSpeedInfo = null;
        autoSpeedPerMinute = null;
        autoSpeedPerBpm = 0;
        autoSpeedStartBpm = 0;
        autoSpeedEndBpm = 0;
        // Mirrors the cleared values into the shared instance; when the receiver is the shared
        // instance this rewrites the same values.
        BeatExtraInfo.getInstance()
                .setAutoSpeedInfo(autoSpeedInfo)
                .setAutoSpeedPerMinute(autoSpeedPerMinute)
                .setAutoSpeedPerBpm(autoSpeedPerBpm)
                .setAutoSpeedStartBpm(autoSpeedStartBpm)
                .setAutoSpeedEndBpm(autoSpeedEndBpm);
    }

    public void update(String autoSpeedInfo,
                       String autoSpeedPerMinute,
                       int autoSpeedPerBpm,
                       int autoSpeedStartBpm,
                       int autoSpeedEndBpm) {
        // The receiver is updated first and the shared instance second, so both end with the same
        // five values.
        this.autoSpeedInfo = autoSpeedInfo;
        this.autoSpeedPerMinute = autoSpeedPerMinute;
        this.autoSpeedPerBpm = autoSpeedPerBpm;
        this.autoSpeedStartBpm = autoSpeedStartBpm;
        this.autoSpeedEndBpm = autoSpeedEndBpm;
        BeatExtraInfo.getInstance()
                .setAutoSpeedInfo(autoSpeedInfo)
                .setAutoSpeedPerMinute(autoSpeedPerMinute)
                .setAutoSpeedPerBpm(autoSpeedPerBpm)
                .setAutoSpeedStartBpm(autoSpeedStartBpm)
                .setAutoSpeedEndBpm(autoSpeedEndBpm);
    }

    /**
     * The setters return this so they can be chained as reset and update do.
     */
    public BeatExtraInfo setAutoSpeedEndBpm(int autoSpeedEndBpm) {
        this.autoSpeedEndBpm = autoSpeedEndBpm;
        return this;
    }

    public BeatExtraInfo setAutoSpeedInfo(String autoSpeedInfo) {
        this.autoSpeedInfo = autoSpeedInfo;
        return this;
    }

    public BeatExtraInfo setAutoSpeedPerBpm(int autoSpeedPerBpm) {
        this.autoSpeedPerBpm = autoSpeedPerBpm;
        return this;
    }

    public BeatExtraInfo setAutoSpeedPerMinute(String autoSpeedPerMinute) {
        this.autoSpeedPerMinute = autoSpeedPerMinute;
        return this;
    }

    public BeatExtraInfo setAutoSpeedStartBpm(int autoSpeedStartBpm) {
        this.autoSpeedStartBpm = autoSpeedStartBpm;
        return this;
    }

    public BeatExtraInfo setSubBeat(int subBeat) {
        this.subBeat = subBeat;
        return this;
    }

    public BeatExtraInfo setSubBeatType(int subBeatType) {
        this.subBeatType = subBeatType;
        return this;
    }

    /**
     * Writes every instance field, nulls included by GsonUtils' own settings, so the output
     * reflects the current shared state when called on the shared instance.
     */
    public String toJson() {
        return GsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        return "BeatExtraInfo{" +
                "subBeat=" + subBeat +
                ", subBeatType=" + subBeatType +
                ", autoSpeedInfo='" + autoSpeedInfo + '\'' +
                ", autoSpeedPerMinute='" + autoSpeedPerMinute + '\'' +
                ", autoSpeedPerBpm=" + autoSpeedPerBpm +
                ", autoSpeedStartBpm=" + autoSpeedStartBpm +
                ", autoSpeedEndBpm=" + autoSpeedEndBpm +
                '}';
    }
}
