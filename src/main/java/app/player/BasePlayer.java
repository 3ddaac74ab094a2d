/*
 * Holds the state every player shares: the current cycle with copies of its beat and voice-beat
 * lists, the tempo, split and voice-only flags, a stop flag and one beat listener. setCycle must
 * run before playBeat has anything to play. While playing, subclasses read beats, bpm and
 * simpleSplit, and call splitBeatModes and notifyBeat for each sub-beat.
 */
package app.player;

import com.example.liusheng.metronome.Model.Beat;
import com.example.liusheng.metronome.Model.Cycle;

import app.core2.BeatEvent;
import app.core2.BeatListener;

import app.metronome.player.AppLogger;

import app.ui.setting.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasePlayer {
    protected Cycle cycle;
    /**
     * Beats per minute; volatile so a tempo set on one thread is seen by the thread that plays.
     */
    protected volatile double bpm = 120.0d;
    protected final AtomicBoolean simpleSplit = new AtomicBoolean(false);
    /**
     * Base stop flag read by isRunning and isStopped; subclasses may override those.
     */
    protected final AtomicBoolean stopped = new AtomicBoolean(false);
    protected boolean voiceOnly = false;
    protected final List<Beat> beats = new ArrayList();
    protected final List<Beat> voiceBeats = new ArrayList();
    protected BeatListener listener;

    public abstract void pause();

    public abstract void playBeat(long section, int beatOfSectionIndex);

    public abstract void setVolume(int volume);

    public abstract void shutdown();

    public final void setListener(BeatListener listener) {
        this.listener = listener;
    }

    public int getBeatCount() {
        return this.beats.size();
    }

    /**
     * Beat unit as a multiple of a quarter note: note 8 gives 8 / 4 = 2.0. Tempo mode, no cycle,
     * or a note of zero or less give 1.0.
     */
    public double getBeatUnitRatio() {
        if (SettingsPrefs.isTempoMode()) {
            return 1.0d;
        }
        Cycle current = this.cycle;
        return (current == null || current.getNote() <= 0) ? 1.0d : this.cycle.getNote() / 4.0d;
    }

    public void setBpm(double bpm) {
        this.bpm = bpm;
    }

    public void setSimpleSplit(boolean enabled) {
        this.simpleSplit.set(enabled);
    }

    /**
     * Any volume of zero or below turns on voice-only mode; a positive one turns it off.
     */
    public void setVoiceVolume(float v) {
        this.voiceOnly = v <= 0.0f;
    }

    /**
     * "1,0,1" becomes three parts; a string without a comma, even "0", becomes one accented part
     * "1". A null beat yields null.
     */
    protected final String[] splitBeatModes(Beat beat) {
        if (beat == null) {
            return null;
        }
        String modeStr = beat.getSplitBeatMode();
        if (modeStr.contains(",")) {
            return modeStr.split(",");
        }
        return new String[]{"1"};
    }

    /**
     * A null cycle clears the reference but keeps the old beat lists.
     */
    public void setCycle(Cycle cycle) {
        this.cycle = cycle;
        if (cycle != null) {
            setBeats(cycle.getBeats());
            setVoiceBeats(this.cycle.getVocalBeats());
        }
    }

    /**
     * Null or empty lists are ignored, so the previous beats stay in place.
     */
    private void setBeats(List<Beat> beats) {
        if (beats != null && !beats.isEmpty()) {
            this.beats.clear();
            this.beats.addAll(beats);
            AppLogger.log("setBeats: ");
        }
    }

    private void setVoiceBeats(List<Beat> voiceBeats) {
        if (voiceBeats != null && !voiceBeats.isEmpty()) {
            this.voiceBeats.clear();
            this.voiceBeats.addAll(voiceBeats);
            AppLogger.log("setVoiceBeats: ");
        }
    }

    public final void playSection(String tag, long section, int beatOfSectionIndex) {
        long startTime = System.nanoTime();
        playBeat(section, beatOfSectionIndex);
        long endTime = System.nanoTime();
        AppLogger.log(tag + " MetronomePlayer play duration ==> " + ((endTime - startTime) / 1000000));
    }

    public void stop() {
        this.stopped.set(true);
    }

    public boolean isRunning() {
        return !this.stopped.get();
    }

    public boolean isStopped() {
        return this.stopped.get();
    }

    // Only reports sub-beats when the beat is split into more than one part.
    protected final void notifyBeat(int split, int beatOfSectionIndex, long section) {
        if (split > 1) {
            BeatListener current = this.listener;
            if (current != null) {
                current.onBeat(new BeatEvent(0, beatOfSectionIndex, section));
            }
        }
    }
}
