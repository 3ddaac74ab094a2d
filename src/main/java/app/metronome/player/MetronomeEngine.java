package app.metronome.player;

import com.example.liusheng.metronome.Model.Cycle;

import app.core2.BeatListener;
import com.example.liusheng.metronome.greenDao.TrainingPlan;

public abstract class MetronomeEngine {

    /**
     * These default bodies do nothing; subclasses override setRhythm, release, the volumes and the
     * tempo setters to support them.
     */
    public void setRhythm(TrainingPlan tTrainingPlan) {

    }

    public void release() {
    }

    public void setAccentVolume(double vol) {
    }

    public void setVocalVolume(double vol) {
    }

    public void setTempo(double bpm){}

    public void setTempoAndRestart(double bpm){}

    public abstract void setCycle(Cycle cycle);

    public abstract void play(); // 启动 metronome

    public abstract void stop();  // 停止 metronome

    public abstract void pause();  // 暂停 metronome

    public abstract void setBpm(int bpm); // 设置 BPM

    public abstract void setLooping(boolean enabled);

    public abstract void setVolume(int vol);

    /**
     * Milliseconds between beats, derived from the tempo by the subclass.
     */
    public abstract long getBeatInterval();

    /** True while playing. */
    public abstract boolean isVocalRunning();

    /** True while not playing. */
    public abstract boolean isAccentRunning();

    public abstract void setCallback(BeatListener beatListener);

    public abstract void setTickListener(BeatListener l);

    public abstract void setMuted(boolean muted);

}
