/*
 * Describes one accent: the audio resource ids it plays, a split-beat pattern string and a sound
 * weight. The weight constants rise from 0 for silent to 3 for a full accent. The pattern
 * constants are comma-separated lists of 0 and 1 with one to four entries.
 */
package com.example.liusheng.metronome.Model;

/**
 * 重音类---底层类
 */

public class Beat {

    public final static int SOUNDWEIGHT_SILENT = 0;//静音
    public final static int SOUNDWEIGHT_LIGHT = 1;//轻音
    public final static int SOUNDWEIGHT_SECWEIGHT = 2;//次重音
    public final static int SOUNDWEIGHT_WEIGHT = 3;//重音

    /**
     * Each constant's name repeats its digits, for example SPLITBEATMODE_1011 holds "1,0,1,1".
     */
    public final static String SPLITBEATMODE_1 = "1";
    public final static String SPLITBEATMODE_11 = "1,1";
    public final static String SPLITBEATMODE_0101 = "0,1,0,1";
    public final static String SPLITBEATMODE_101 = "1,0,1";
    public final static String SPLITBEATMODE_1011 = "1,0,1,1";
    public final static String SPLITBEATMODE_111 = "1,1,1";
    public final static String SPLITBEATMODE_1100 = "1,1,0,0";
    public final static String SPLITBEATMODE_1110 = "1,1,1,0";
    public final static String SPLITBEATMODE_01 = "0,1";
    public final static String SPLITBEATMODE_010 = "0,1,0";
    public final static String SPLITBEATMODE_011 = "0,1,1";
    public final static String SPLITBEATMODE_110 = "1,1,0";
    public final static String SPLITBEATMODE_1101 = "1,1,0,1";
    public final static String SPLITBEATMODE_1111 = "1,1,1,1";
    public final static String SPLITBEATMODE_1001 = "1,0,0,1";

    /**
     * The constructor and setResId keep the caller's array itself, so later edits to that array
     * show through getResId.
     */
    private int[] resId;//对应重音的音频资源
    private String splitBeatMode;//对应的分解拍模式
    private int soundWeight;//声音轻重

    public Beat(int[] resId, String splitBeatMode, int soundWeight) {
        this.resId = resId;
        this.splitBeatMode = splitBeatMode;
        this.soundWeight = soundWeight;
    }

    /**
     * Leaves resId and splitBeatMode null and soundWeight 0, which equals SOUNDWEIGHT_SILENT.
     */
    public Beat() {

    }

    public String getSplitBeatMode() {
        return splitBeatMode;
    }

    public int[] getResId() {
        return resId;
    }

    public int getSoundWeight() {
        return soundWeight;
    }

    public void setSplitBeatMode(String splitBeatMode) {
        this.splitBeatMode = splitBeatMode;
    }

    public void setResId(int[] resId) {
        this.resId = resId;
    }

    public void setSoundWeight(int soundWeight) {
        this.soundWeight = soundWeight;
    }
}
