/*
 * Holds and edits lannonex settings: tempo, time signature, the outer and inner counts, the accent
 * list, and whether the counts follow the beat or the whole bar. Each edit keeps these parts
 * consistent, so a note change reaches the tempo and the lannonex alike, and a change of bar
 * length re-applies the mode. Instances come from createDefault, create, or the Builder, whose
 * second constructor rebuilds a config from its serialized form.
 */
package com.example.liusheng.metronome.polyrhythms.config;

import androidx.annotation.Keep;

import java.util.List;

import metronome.AccentSetting;
import metronome.BeatCount;
import metronome.NoteValue;
import metronome.Lannonex;
import metronome.StepUnit;
import metronome.Tempo;
import metronome.TimeSignature;

/**
 * Lannonex settings built through the builder; the constructor is private so instances come only
 * from the factories or the builder.
 */
public class LannonexConfig extends LannonexConfigBase {

    /**
     * Runs the base constructor, so a fresh config starts with the base defaults.
     */
    private LannonexConfig() {
    }

    public static LannonexConfig createDefault() {
        return new LannonexConfig();
    }

    /**
     * beatNum is 1-based: 4 maps to BeatCount index 3. Values below 1 or above the number of
     * BeatCount entries throw ArrayIndexOutOfBoundsException. The lannonex always starts as 3
     * against 4 on quarter notes.
     */
    public static LannonexConfig create(double bpm, int beatNum) {
        BeatCount beatCount = BeatCount.values()[beatNum - 1];
        NoteValue noteValue = NoteValue._4;
        Tempo tempo = new Tempo(noteValue, bpm);
        TimeSignature timeSignature = new TimeSignature(beatCount, noteValue);
        Lannonex lannonex = new Lannonex(noteValue, 3, 4);

        // The BeatCount overload rebuilds the accent list, so the bar starts with its first beat
        // accented high and the rest low.
        return new Builder()
                .setBaseOnWay(StepUnit.BEAT)
                .setTempo(tempo)
                .setTimeSignature(timeSignature)
                .setLannonex(lannonex)
                .setBeatDataList(beatCount)
                .build();
    }

    public boolean canIncreaseMetre() {
        return timeSignature.canIncrementBeats();
    }

    public boolean canDecreaseMetre() {
        return timeSignature.canDecrementBeats();
    }

    /** One more beat in the bar; the new beat is unaccented. */
    public void increaseMetre() {
        if (timeSignature.incrementBeats()) {
            addBeat();
            // Re-applying the mode lets the counts follow the new bar length: on the bar, going
            // from 4 to 5 beats sets the outer count to 5.
            setBaseOnWay(baseOnWay);
        }
    }

    public void decreaseMetre() {
        if (timeSignature.decrementBeats()) {
            // The base never removes the last remaining beat.
            removeLastBeat();
            setBaseOnWay(baseOnWay);
        }
    }

    /**
     * On the bar, the outer dots are the bar's beats (the scheduler counts each as one), and the
     * inner count is snapped to the bar; back on the beat, the counts last chosen there return.
     */
    @Override
    public void setBaseOnWay(StepUnit baseOnWay) {
        super.setBaseOnWay(baseOnWay);
        if (baseOnWay == StepUnit.SECTION) {
            lannonex.setOuterCount(beatDataList.size());
        }
        lannonex.snap(baseOnWay);
    }

    public boolean canIncreaseNote() {
        return timeSignature.canIncrementNoteValue();
    }

    public boolean canDecreaseNote() {
        return timeSignature.canDecrementNoteValue();
    }

    /** The next shorter note value (4 to 8); the tempo counts it and the counts are snapped to it. */
    public void increaseNote() {
        if (timeSignature.incrementNoteValue()) {
            applyNote();
        }
    }

    public void decreaseNote() {
        if (timeSignature.decrementNoteValue()) {
            applyNote();
        }
    }

    /**
     * Keeps the time signature, tempo and lannonex on the same note value; the lannonex is also
     * told the current mode.
     */
    private void applyNote() {
        NoteValue note = timeSignature.getNoteValue();
        tempo.setNote(note);
        lannonex.setNote(baseOnWay, note);
    }

    public boolean canIncreaseOuterCount() {
        // Every count check and change below passes the current mode to the lannonex.
        return lannonex.canIncrementOuter(baseOnWay);
    }

    public boolean canDecreaseOuterCount() {
        return lannonex.canDecrementOuter(baseOnWay);
    }

    public void increaseOuterCount() {
        lannonex.tryIncrementOuter(baseOnWay);
    }

    public void decreaseOuterCount() {
        lannonex.tryDecrementOuter(baseOnWay);
    }

    public boolean canIncreaseInnerCount() {
        return lannonex.canIncrementInner(baseOnWay);
    }

    public boolean canDecreaseInnerCount() {
        return lannonex.canDecrementInner(baseOnWay);
    }

    public void increaseInnerCount() {
        lannonex.tryIncrementInner(baseOnWay);
    }

    public void decreaseInnerCount() {
        lannonex.tryDecrementInner(baseOnWay);
    }

    /**
     * Builder for config
     */
    @Keep
    public static class Builder {

        private final LannonexConfig config;

        public Builder() {
            config = new LannonexConfig();
        }

        /**
         * Each stored int is an enum ordinal used as an array index, so an ordinal past the enum's
         * end throws ArrayIndexOutOfBoundsException, and an empty beat list throws
         * NullPointerException. The mode is set last so it acts on the restored lannonex and beat
         * list; on the bar, the outer count becomes the restored beat count.
         */
        public Builder(final LannonexConfigSerialized deserialization) throws Throwable {
            this();

            int lannonexNote = deserialization.getLannonexNote();
            int lannonexOutterCount = deserialization.getLannonexOutterCount();
            int lannonexInnerCount = deserialization.getLannonexInnerCount();
            int tempoNote = deserialization.getTempoNote();
            double tempoBpm = deserialization.getTempoBpm();
            int timeSignatureMetro = deserialization.getTimeSignatureMetro();
            int timeSignatureNote = deserialization.getTimeSignatureNote();

            setTempo(new Tempo(NoteValue.values()[tempoNote], tempoBpm));
            setTimeSignature(new TimeSignature(BeatCount.values()[timeSignatureMetro], NoteValue.values()[timeSignatureNote]));
            setLannonex(new Lannonex(NoteValue.values()[lannonexNote], lannonexOutterCount, lannonexInnerCount));
            setBeatDataList(deserialization.convertTetBeatDataList());
            setBaseOnWay(StepUnit.values()[deserialization.getBaseOnWay()]);
        }

        public LannonexConfig build() {
            return this.config;
        }

        public Builder setBaseOnWay(StepUnit baseOnWay) {
            config.setBaseOnWay(baseOnWay);
            return this;
        }

        public Builder setTempo(Tempo tempo) {
            config.setTempo(tempo);
            return this;
        }

        public Builder setTimeSignature(TimeSignature timeSignature) {
            config.setTimeSignature(timeSignature);
            return this;
        }

        public Builder setLannonex(Lannonex lannonex) {
            config.setLannonex(lannonex);
            return this;
        }

        public Builder setBeatDataList(List<AccentSetting> beatDataList) {
            // Both null and empty lists are rejected with the same NullPointerException.
            if (null == beatDataList || beatDataList.isEmpty()) {
                throw new NullPointerException("LannonexConfig.Builder#setBeatDataList beatDataList == null or isEmpty.");
            }
            config.setBeatDataList(beatDataList);
            return this;
        }

        public Builder setBeatDataList(BeatCount beatCount) {
            // Replaces the contents of the config's current list rather than setting a new list.
            config.initBeats(beatCount);
            return this;
        }

    }
}
