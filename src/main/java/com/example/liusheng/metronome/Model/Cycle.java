/*
 * Holds the state of one repeating cycle: its accent beats, an alternate-silence switch, a vocal
 * mode with its own beat list and position, the note subdivision count, the current sub-beat
 * position and an accent mode index. It only stores values; nothing here advances the indexes or
 * checks them against list sizes.
 */
package com.example.liusheng.metronome.Model;

import java.util.List;

/**
 * 循环的拍号类,负责一个循环的底层分解,属于底层类
 */

public class Cycle {

    /**
     * Both beat lists are null until set, and the getters return the stored references rather than
     * copies.
     */
    private List<Beat> beats;//对应的重音数组  且里面自带音频
    private boolean isAlternateSilence;//是否是交替静音模式（就是单数拍和双数拍交替出现）
    private boolean isVocal;//是否加上歌唱声
    private List<Beat> vocalBeats;//对应的重音数组  且里面自带音频(歌唱模式时存放自定义歌唱节拍列表)
    private int note;//采集的音符数量的多少 如：1拍2 3拍4 这里就是2 4
    private int subBeatIndex=0;//第几下，跟每个音符的起始节点有关的
    private int vocalIndex;//歌唱的音频列表索引
    /**
     * Public and also exposed through setOnlyVoice and isOnlyVoice, so writes can bypass the
     * setter.
     */
    public boolean isOnlyVoice = false; //是否只有声音
    private int beatTimbreIndex;//重音模式的索引

    public int getBeatTimbreIndex() {
        return beatTimbreIndex;
    }

    public void setBeatTimbreIndex(int beatTimbreIndex) {
        this.beatTimbreIndex = beatTimbreIndex;
    }

    public void setOnlyVoice(boolean onlyVoice) {
        isOnlyVoice = onlyVoice;
    }

    /**
     * Sets vocalIndex, the value getVocalIndex returns.
     */
    public void setVoiceIndex(int vocalIndex) {
        this.vocalIndex = vocalIndex;
    }

    public void setNote(int note) {
        this.note = note;
    }

    public void setVocalBeats(List<Beat> vocalBeats) {
        this.vocalBeats = vocalBeats;
    }

    public List<Beat> getVocalBeats() {
        return vocalBeats;
    }

    public int getVocalIndex() {
        return vocalIndex;
    }

    public List<Beat> getBeats() {
        return beats;
    }

    public int getNote() {
        return note;
    }

    public boolean isOnlyVoice() {
        return isOnlyVoice;
    }

    public boolean isAlternateSilence() {
        return isAlternateSilence;
    }

    public void setBeats(List<Beat> beats) {
        this.beats = beats;
    }

    public int getSubBeatIndex() {
        return subBeatIndex;
    }

    public void setSubBeatIndex(int subBeatIndex) {
        this.subBeatIndex = subBeatIndex;
    }

    public void setAlternateSilence(boolean alternateSilence) {
        isAlternateSilence = alternateSilence;
    }

    public boolean isVocal() {
        return isVocal;
    }

    public void setVocal(boolean vocal) {
        isVocal = vocal;
    }

}
