/*
 * One record of a played beat: section, position in the section, bpm, timestamps, durations,
 * timbre indices and free-form extras, with chainable setters and plain getters. createDefault
 * hands out a single shared instance seeded with fixed values and changes only id and
 * appVersionCode, so each use works on the same object and keeps whatever the previous use left.
 * appendExtra1 builds up extra1 across calls. A short constructor covers the playback fields and
 * leaves id, version code and text fields null, while the full constructor takes every field.
 */
package app.model;

import com.example.liusheng.metronome.BuildConfig;

import java.io.Serializable;

public class BeatLog implements Serializable {
    /**
     * Static, so it is not part of the record's fields.
     */
    public static final long serialVersionUID = 1048945034312L;

    /**
     * Boxed types let each field be null, as id is after createDefault and the text fields are
     * after the short constructor.
     */
    private Long id;                 // 主键
    private Integer appVersionCode;  // 应用版本号
    private Long section;            // 大节
    private Integer beatIndexOfSection;  // 节拍
    private Integer beatCountOfSection;  // 大节拍数
    private Double bpm;              // 播放的bpm

    private Long actualTime;         // 记录时间戳
    private Double playDuration;     // 播放时长
    private Double perBeatDuration;  // 每拍耗时

    private Integer beatTimbreIndex; // 主拍音色
    private Integer voiceTimbreIndex;// 副拍音色

    private String beatExtraInfo;    // 额外信息
    private String extra1;
    private String extra2;
    private String extra3;

    private static class InstanceHolder {
        /**
         * Seeded with section 0, beat 0 of 16, both timbre indices 0, bpm 120, 1000 for
         * playDuration and 500 for perBeatDuration (60000 / 120 = 500 ms per beat). actualTime is
         * taken once, when the holder class loads, not per log.
         */
        private static final BeatLog instance = new BeatLog(
                0L,0,16,0,0,
                120D, System.currentTimeMillis(),1000D,500D
        );
    }

    /**
     * Parameter order differs from the full constructor: here the two timbre indices come before
     * bpm, there they come after perBeatDuration.
     */
    public BeatLog(Long section,
                    Integer beatIndexOfSection,
                    Integer beatCountOfSection,
                    Integer beatTimbreIndex,
                    Integer voiceTimbreIndex,
                    Double bpm,
                    Long actualTime,
                    Double playDuration,
                    Double perBeatDuration) {
        this.section = section;
        this.beatIndexOfSection = beatIndexOfSection;
        this.beatCountOfSection = beatCountOfSection;
        this.beatTimbreIndex = beatTimbreIndex;
        this.voiceTimbreIndex = voiceTimbreIndex;
        this.bpm = bpm;
        this.actualTime = actualTime;
        this.playDuration = playDuration;
        this.perBeatDuration = perBeatDuration;
    }

    /**
     * Takes all fifteen fields in the order they are declared, except that the two timbre indices
     * follow perBeatDuration.
     */
    public BeatLog(Long id,
                    Integer appVersionCode,
                    Long section,
                    Integer beatIndexOfSection,
                    Integer beatCountOfSection,
                    Double bpm,
                    Long actualTime,
                    Double playDuration,
                    Double perBeatDuration,
                    Integer beatTimbreIndex,
                    Integer voiceTimbreIndex,
                    String beatExtraInfo,
                    String extra1,
                    String extra2,
                    String extra3) {
        this.id = id;
        this.appVersionCode = appVersionCode;
        this.section = section;
        this.beatIndexOfSection = beatIndexOfSection;
        this.beatCountOfSection = beatCountOfSection;
        this.bpm = bpm;
        this.actualTime = actualTime;
        this.playDuration = playDuration;
        this.perBeatDuration = perBeatDuration;
        this.beatTimbreIndex = beatTimbreIndex;
        this.voiceTimbreIndex = voiceTimbreIndex;
        this.beatExtraInfo = beatExtraInfo;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    /**
     * Clears id and sets appVersionCode to the build's version code. All other fields keep their
     * values from the previous use of the shared instance.
     */
    public static BeatLog createDefault() {
        // Because the shared object is returned, callers must set every field they care about;
        // extra1 in particular keeps growing through appendExtra1.
        return InstanceHolder.instance.setId(null).
                setAppVersionCode(BuildConfig.VERSION_CODE);
    }

    public BeatLog setPerBeatDuration(Double perBeatDuration) {
        this.perBeatDuration = perBeatDuration;
        return this;
    }

    public BeatLog setPlayDuration(Double playDuration) {
        this.playDuration = playDuration;
        return this;
    }

    public BeatLog setSection(Long section) {
        this.section = section;
        return this;
    }

    public BeatLog setVoiceTimbreIndex(Integer voiceTimbreIndex) {
        this.voiceTimbreIndex = voiceTimbreIndex;
        return this;
    }

    public BeatLog appendExtra1(String extra1) {
        // Concatenates with no separator: "a" then "b" gives "ab"; a null argument when extra1 is
        // already set appends the text "null".
        if(this.extra1 == null) {
            this.extra1 = extra1;
        } else {
            this.extra1 = this.extra1 + extra1;
        }
        return this;
    }

/**
 ****************************************************************************
 * ---- autoGetter
 ****************************************************************************
 **/

    public Long getActualTime() {
        // The getters return the boxed values as stored, so any of them may be null and unboxing
        // it would throw.
        return actualTime;
    }

    public Integer getAppVersionCode() {
        return appVersionCode;
    }

    public Integer getBeatCountOfSection() {
        return beatCountOfSection;
    }

    public Integer getBeatIndexOfSection() {
        return beatIndexOfSection;
    }

    public Integer getBeatTimbreIndex() {
        return beatTimbreIndex;
    }

    public Double getBpm() {
        return bpm;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public String getBeatExtraInfo() {
        return beatExtraInfo;
    }

    public Long getId() {
        return id;
    }

    public Double getPerBeatDuration() {
        return perBeatDuration;
    }

    public Double getPlayDuration() {
        return playDuration;
    }

    public Long getSection() {
        return section;
    }

    public Integer getVoiceTimbreIndex() {
        return voiceTimbreIndex;
    }


/**
 ****************************************************************************
 * ---- autoSetter
 ****************************************************************************
 **/

    public BeatLog setActualTime(Long actualTime) {
        this.actualTime = actualTime;
        return this;
    }

    public BeatLog setAppVersionCode(Integer appVersionCode) {
        this.appVersionCode = appVersionCode;
        return this;
    }

    public BeatLog setBeatCountOfSection(Integer beatCountOfSection) {
        this.beatCountOfSection = beatCountOfSection;
        return this;
    }

    public BeatLog setBeatIndexOfSection(Integer beatIndexOfSection) {
        this.beatIndexOfSection = beatIndexOfSection;
        return this;
    }

    public BeatLog setBeatTimbreIndex(Integer beatTimbreIndex) {
        this.beatTimbreIndex = beatTimbreIndex;
        return this;
    }

    public BeatLog setBpm(Double bpm) {
        this.bpm = bpm;
        return this;
    }

    /**
     * Replaces extra1 outright, unlike appendExtra1; extra2 and extra3 have no setter and are set
     * only through the full constructor.
     */
    public BeatLog setExtra1(String extra1) {
        this.extra1 = extra1;
        return this;
    }

    public BeatLog setBeatExtraInfo(String beatExtraInfo) {
        this.beatExtraInfo = beatExtraInfo;
        return this;
    }

    public BeatLog setId(Long id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        // Lists every field, nulls printed as "null", for log output.
        return "BeatLog{" +
                "id=" + id +
                ", appVersionCode=" + appVersionCode +
                ", section=" + section +
                ", beatIndexOfSection=" + beatIndexOfSection +
                ", beatCountOfSection=" + beatCountOfSection +
                ", bpm=" + bpm +
                ", actualTime=" + actualTime +
                ", playDuration=" + playDuration +
                ", perBeatDuration=" + perBeatDuration +
                ", beatTimbreIndex=" + beatTimbreIndex +
                ", voiceTimbreIndex=" + voiceTimbreIndex +
                ", beatExtraInfo=" + beatExtraInfo +
                ", extra1=" + extra1 +
                ", extra2=" + extra2 +
                ", extra3=" + extra3 +
                '}';
    }
}
