/*
 * Flat, Gson-mapped form of a lannonex config: every enum is kept as its ordinal, and each beat as
 * a BeatData holding its Accent ordinal. LannonexConfigBase.toSerialized fills one with plain
 * setters and convertSetBeatDataList. LannonexConfig.Builder reads it back through the getters and
 * convertTetBeatDataList.
 */
package com.example.liusheng.metronome.polyrhythms.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import metronome.Accent;
import metronome.AccentSetting;

/**
 * JSON keys come from the SerializedName values, not the field names, so fields can be renamed
 * freely, but changing a key string leaves that field unread from earlier saved data.
 */
@Keep
public class LannonexConfigSerialized {

    @SerializedName("base_on_way")
    private int baseOnWay;
    @SerializedName("tempo_note")
    private int tempoNote;
    @SerializedName("tempo_bpm")
    private double tempoBpm;
    @SerializedName("time_signature_metro")
    private int timeSignatureMetro;
    @SerializedName("time_signature_note")
    private int timeSignatureNote;
    @SerializedName("lannonex_note")
    private int lannonexNote;
    /**
     * The key keeps this spelling; saved data is read only under it.
     */
    @SerializedName("lannonex_outter_count")
    private int lannonexOutterCount;
    @SerializedName("lannonex_inner_count")
    private int lannonexInnerCount;
    @SerializedName("beat_data_list")
    private List<BeatData> beatDataList = new ArrayList<>();

    public int getBaseOnWay() {
        return baseOnWay;
    }

    public int getTempoNote() {
        return tempoNote;
    }

    public double getTempoBpm() {
        return tempoBpm;
    }

    public int getTimeSignatureMetro() {
        return timeSignatureMetro;
    }

    public int getTimeSignatureNote() {
        return timeSignatureNote;
    }

    public int getLannonexNote() {
        return lannonexNote;
    }

    public int getLannonexOutterCount() {
        return lannonexOutterCount;
    }

    public int getLannonexInnerCount() {
        return lannonexInnerCount;
    }

    public List<BeatData> getBeatDataList() {
        return beatDataList;
    }

    public void setBeatDataList(List<BeatData> beatDataList) {
        this.beatDataList = beatDataList;
    }

    public void setBaseOnWay(int baseOnWay) {
        this.baseOnWay = baseOnWay;
    }

    public void setTempoNote(int tempoNote) {
        this.tempoNote = tempoNote;
    }

    public void setTempoBpm(double tempoBpm) {
        this.tempoBpm = tempoBpm;
    }

    public void setTimeSignatureMetro(int timeSignatureMetro) {
        this.timeSignatureMetro = timeSignatureMetro;
    }

    public void setTimeSignatureNote(int timeSignatureNote) {
        this.timeSignatureNote = timeSignatureNote;
    }

    public void setLannonexNote(int lannonexNote) {
        this.lannonexNote = lannonexNote;
    }

    public void setLannonexOutterCount(int lannonexOutterCount) {
        this.lannonexOutterCount = lannonexOutterCount;
    }

    public void setLannonexInnerCount(int lannonexInnerCount) {
        this.lannonexInnerCount = lannonexInnerCount;
    }

    public void convertSetBeatDataList(List<AccentSetting> list) {

        // Builds a fresh list and replaces the old one rather than appending to it.
        List<BeatData> beatDataList = new ArrayList<>();
        for (AccentSetting accentSetting : list) {
            // Stores the Accent's ordinal as the beat's noteWeight; convertTetBeatDataList maps it
            // back by index.
            int ordinal = accentSetting.getAccent().ordinal();

            beatDataList.add(new BeatData(ordinal));
        }
        setBeatDataList(beatDataList);
    }

    public List<AccentSetting> convertTetBeatDataList() {
        List<AccentSetting> list = new ArrayList<>();
        for (BeatData beatData : beatDataList) {
            // A weight outside Accent's ordinals throws ArrayIndexOutOfBoundsException.
            Accent accent = Accent.values()[beatData.getNoteWeight()];
            list.add(new AccentSetting(accent));
        }
        return list;
    }

    @Override
    public String toString() {
        return "LannonexConfigSerialized{" +
                "baseOnWay=" + baseOnWay +
                ", tempoNote=" + tempoNote +
                ", tempoBpm=" + tempoBpm +
                ", timeSignatureMetro=" + timeSignatureMetro +
                ", timeSignatureNote=" + timeSignatureNote +
                ", lannonexNote=" + lannonexNote +
                ", lannonexOutterCount=" + lannonexOutterCount +
                ", lannonexInnerCount=" + lannonexInnerCount +
                ", beatDataList=" + beatDataList +
                '}';
    }

    @Keep
    public static class BeatData {
        /**
         * This key is camel case, unlike the snake-case keys of the outer class.
         */
        @SerializedName("noteWeight")
        private int noteWeight;

        public BeatData(int noteWeight) {
            this.noteWeight = noteWeight;
        }

        /**
         * The no-argument constructor lets Gson create a BeatData before filling noteWeight.
         */
        public BeatData() {
        }

        public int getNoteWeight() {
            return noteWeight;
        }

        public void setNoteWeight(int noteWeight) {
            this.noteWeight = noteWeight;
        }

        @Override
        public String toString() {
            return "BeatData{" +
                    "noteWeight=" + noteWeight +
                    '}';
        }

    }
}
