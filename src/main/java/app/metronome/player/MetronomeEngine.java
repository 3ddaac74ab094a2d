package app.metronome.player;

import com.example.liusheng.metronome.Model.Cycle;

import app.core2.BeatListener;
import com.example.liusheng.metronome.greenDao.TrainingPlan;

public abstract class MetronomeEngine {

    /**
     * These default bodies do nothing; subclasses override startCombination and the tempo setters
     * to support them.
     */
    public void startCombination(TrainingPlan tTrainingPlan) {

    }

    public void setTempo(double bpm){}

    public void setTempoAndRestart(double bpm){}

    public abstract void setCycle(Cycle cycle);

    public abstract void start(); // 启动 metronome

    public abstract void stop();  // 停止 metronome

    public abstract void pause();  // 暂停 metronome

    public abstract void setBpm(int bpm); // 设置 BPM

    public abstract void setLoopEnabled(boolean enabled);

    public abstract void setBeatsPerBar(int b);

    /**
     * Milliseconds between beats, derived from the tempo by the subclass.
     */
    public abstract long getBeatInterval();

    public abstract boolean isPlaying();

    public abstract boolean isPaused();

    public abstract void setListener(BeatListener beatListener);

    public abstract void setSecondaryListener(BeatListener l);

    public abstract void setMuted(boolean muted);

}
