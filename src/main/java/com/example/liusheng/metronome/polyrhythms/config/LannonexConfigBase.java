/*
 * Keeps the state every lannonex config shares, along with the steps that change it in place: the
 * beat list grows or shrinks by one, or is rebuilt from a BeatCount. getCycleMillis turns the
 * tempo and mode into the length of one lannonex cycle. toSerialized flattens the whole state into
 * ordinals and plain numbers for storage.
 */
package com.example.liusheng.metronome.polyrhythms.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.metronome.player.AppLogger;

import metronome.Accent;
import metronome.AccentSetting;
import metronome.BeatCount;
import metronome.NoteValue;
import metronome.Lannonex;
import metronome.StepUnit;
import metronome.Tempo;
import metronome.TimeSignature;

/**
 * Shared state for lannonex configs. The defaults give 60 bpm quarter notes in four beats with a
 * 1 against 1 lannonex and four beats, the first accented high.
 */
public abstract class LannonexConfigBase {
    /**
     * BEAT makes a cycle one beat long; any other mode makes it the whole bar.
     */
    protected StepUnit baseOnWay = StepUnit.BEAT;
    protected Tempo tempo;
    protected TimeSignature timeSignature;
    protected Lannonex lannonex;
    /**
     * Raw list of AccentSetting, one per beat, with the first beat at index 0.
     */
    protected List beatDataList = new ArrayList();

    protected LannonexConfigBase() {
        baseOnWay = StepUnit.BEAT;
        tempo = new Tempo(NoteValue._4, 60);

        final BeatCount defaultTimeSignatureBeats = BeatCount.M4;
        timeSignature = new TimeSignature(defaultTimeSignatureBeats, NoteValue._4);
        lannonex = new Lannonex(NoteValue._4, 1, 1);

        initBeats(defaultTimeSignatureBeats);
    }


    public StepUnit getBaseOnWay() {
        return baseOnWay;
    }

    public List getBeatDataList() {
        return beatDataList;
    }

    public double getTempoBpm() {
        return tempo.getBpm();
    }

    public String getBpmDisplayValue() {
        double bpm = getTempoBpm();
        // Rounds to a whole number with ASCII digits whatever the device locale; 119.6 shows as
        // "120".
        String value = String.format(Locale.US, "%.0f", bpm);
        AppLogger.log("getBpmDisplayValue ==> " + value);
        return value;
    }

    public long getCycleMillis() {
        // 60 divided by bpm gives seconds per beat, and the cast drops the fraction: 90 bpm gives
        // 666 ms, and on the bar with four beats the cycle is 2664 ms.
        long durationMillis = (long) ((60 / getTempoBpm()) * 1000);

        if (baseOnWay == StepUnit.BEAT) {

            return durationMillis;
        } else {
            return durationMillis * beatDataList.size();
        }
    }

    public NoteValue getTempoNote() {
        return tempo.getNote();
    }

    public Lannonex getLannonex() {
        return lannonex;
    }

    public String getTempoName() {
        return tempo.getDescription();
    }

    public TimeSignature getTimeSignature() {
        return timeSignature;
    }

    protected void removeLastBeat() {
        int beatSize = beatDataList.size();

        // Removal stops at one beat, so the bar never drops to zero beats here.
        if (beatSize > 1) {
            beatDataList.remove(beatSize - 1);
        }
    }

    protected void addBeat() {
        int currentBeatCount = beatDataList.size();

        // The cap is the number of BeatCount entries, the largest list initBeats can build.
        if (currentBeatCount < BeatCount.values().length) beatDataList.add(new AccentSetting(Accent.LOW));
    }


    public void setBaseOnWay(StepUnit baseOnWay) {
        this.baseOnWay = baseOnWay;
    }

    protected void setBeatDataList(List beatDataList) {
        this.beatDataList = beatDataList;
    }

    protected void initBeats(BeatCount beats) {
        // The BeatCount ordinal plus one is the beat count: M4, ordinal 3, gives four beats.
        int beatSize = beats.ordinal() + 1;

        beatDataList.clear();
        // init beat
        for (int i = 0; i < beatSize; i++) {
            Accent accent = i == 0 ? Accent.HIGH : Accent.LOW;
            beatDataList.add(new AccentSetting(accent));
        }
    }

    public void setTempoBpm(double bpm) {
        tempo.setBpm(bpm);
    }

    protected void setLannonex(Lannonex lannonex) {
        this.lannonex = lannonex;
    }

    protected void setTempo(Tempo tempo) {
        this.tempo = tempo;
    }

    protected void setTimeSignature(TimeSignature timeSignature) {
        this.timeSignature = timeSignature;
    }

    public LannonexConfigSerialized toSerialized() {

        final LannonexConfigSerialized serialized = new LannonexConfigSerialized();
        // Enums are stored by ordinal, so reordering StepUnit, NoteValue, BeatCount or Accent
        // changes the meaning of saved data.
        serialized.setBaseOnWay(baseOnWay.ordinal());
        serialized.setTempoNote(tempo.getNote().ordinal());
        serialized.setTempoBpm(tempo.getBpm());
        serialized.setTimeSignatureMetro(timeSignature.getBeats().ordinal());
        serialized.setTimeSignatureNote(timeSignature.getNoteValue().ordinal());
        serialized.setLannonexNote(lannonex.getNote().ordinal());
        serialized.setLannonexOutterCount(lannonex.getOuterCount());
        serialized.setLannonexInnerCount(lannonex.getInnerCount());
        serialized.convertSetBeatDataList(beatDataList);

        return serialized;
    }

    @Override
    public String toString() {
        return "LannonexConfig{" +
                "baseOnWay=" + baseOnWay +
                ", tempo=" + tempo +
                ", timeSignature=" + timeSignature +
                ", lannonex=" + lannonex +
                '}';
    }
}
