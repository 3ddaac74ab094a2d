/*
 * Drives beat-practice playback on one background scheduler. startPlayback reloads samples into
 * the shared OboePlayer, then starts a fixed-rate task that runs once per beat interval. Each tick
 * posts a highlight callback to the UI thread, then plays the current beat's notes, sleeping
 * between them on the worker thread. The task then advances beatIndex and, at the end of the list,
 * wraps it and moves barCount on. The playing flag and both counters are shared by the worker, the
 * UI callback and stopPlayback, which clears the flag and cancels the task.
 */
package com.example.liusheng.metronome.beat_practice.widget;

import beat.BeatPattern;

import android.content.Context;
import android.util.AttributeSet;

import com.example.liusheng.metronome.AppResources;
import com.wm.player.OboePlayer;

import app.core2.MetronomeManager;

import app.metronome.player.AppLogger;

import sound.SoundPackRegistry;

import sound.SoundType;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public abstract class StackBeatLayoutLogicImpl extends StackBeatLayout {

    private ScheduledFuture scheduledFuture;

    OboePlayer player;

    {
        // Assigned in an instance initializer, so the player is set before any constructor body of
        // this class or its subclasses runs.
        player = OboePlayer.getInstance();
    }

    private final ScheduledExecutorService executor = newExecutor();

    /**
     * One worker thread runs every tick in order. With core timeout enabled it exits after one
     * idle second, so a stopped layout keeps no thread alive.
     */
    private static ScheduledExecutorService newExecutor() {
        ScheduledThreadPoolExecutor e = new ScheduledThreadPoolExecutor(1);
        e.setKeepAliveTime(1, TimeUnit.SECONDS);
        e.allowCoreThreadTimeOut(true);
        return e;
    }
    private final AtomicBoolean playing = new AtomicBoolean(false);
    private final AtomicInteger beatIndex = new AtomicInteger(0);
    /**
     * Bar numbers start at 1 whenever playback starts or stops, while beatIndex is zero-based
     * within the bar.
     */
    private final AtomicLong barCount = new AtomicLong(0);

    public StackBeatLayoutLogicImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called on the UI thread once per tick. It is empty here so that subclasses choose what to
     * draw.
     */
    protected void onBeatHighlight(long barCount, int beatIndex) {
    }

    /**
     * True only when every beat shares the first beat's group id. A null or empty list counts as
     * not uniform.
     */
    private boolean isUniform(List<BeatPattern.Beat> beats) {
        if (beats == null || beats.isEmpty()) return false;
        BeatPattern.Beat first = beats.get(0);
        for (BeatPattern.Beat b : beats) if (first.group.id != b.group.id) return false;
        return true;
    }

    public boolean isPlaying() {
        return playing.get();
    }


    /**
     * The posted runnable reads the shared counters at the moment it runs on the UI thread, not
     * the index passed to tickBeat.
     */
    private void dispatchBeatCallback() {
        post(new Runnable() {
            public void run() {
                onBeatHighlight(barCount.get(), beatIndex.get());
            }
        });
    }

    /**
     * Runs on the scheduler thread. The callback is only posted and returns at once, while
     * playBeat blocks for the beat's length; both steps are timed in milliseconds for the log.
     */
    public void tickBeat(final boolean uniform, final List<BeatPattern.Beat> beats, final long millPerBeat, int beatIndex) {
        final long start = System.nanoTime();
        dispatchBeatCallback();
        AppLogger.log(millPerBeat + " === onDrawCurrent duration ==> " + (System.nanoTime() - start) / 1000000.0);

        final long start1 = System.nanoTime();
        playBeat(uniform, beats, millPerBeat, beatIndex);
        AppLogger.log(millPerBeat + " === play duration ==> " + (System.nanoTime() - start1) / 1000000.0);
    }

    private void playBeat(boolean uniform, List<BeatPattern.Beat> beats, long millPerBeat, int beatIndex) {
        final long currentMl = millPerBeat;
        //当前拍
        BeatPattern.Beat currentBeat = beats.get(beatIndex);
        AppLogger.log(millPerBeat + " === play millPerBeat ==> " + currentMl);
        // A silent beat plays nothing but still holds the worker for a full beat.
        if (currentBeat.tone == BeatPattern.Tone.SILENT) {
            try {
                Thread.sleep(millPerBeat);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }
        playNotes(uniform, currentBeat, millPerBeat, beatIndex);
    }

    public void startPlayback() {
        final List<BeatPattern.Beat> currentBeats = getCurrentBeatList();
        // Beat length in milliseconds from the tempo, truncated: 120 bpm gives 500 and 90 bpm
        // gives 666.
        final long millPerBeat = (long) (60 * 1000.0 / bpm);
        AppLogger.log("play millPerBeat ==> " + millPerBeat);
        final int beatNum = currentBeats.size();
        final int beatNumberPerBar = beatNum;
        if (beatNumberPerBar == 0) {
            AppLogger.log("play beatNum ==> " + beatNum);
            return;
        }

        MetronomeManager.getInstance().stopSilently();

        // A failed reload is only printed, and playback goes on with whatever the player still
        // holds.
        try {
            prepareAudio();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        final boolean uniform = isUniform(currentBeats);

        //初始化状态
        playing.set(true);
        barCount.set(1);
        beatIndex.set(0);
        // Counters are reset before scheduling because the first run has no delay and reads them
        // at once. If a tick sleeps past the period, the next run starts late rather than
        // overlapping.
        scheduledFuture = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!playing.get() || scheduledFuture == null || scheduledFuture.isCancelled()) {
                    AppLogger.log("stop ======================================  ");
                    return;
                }

                tickBeat(uniform, currentBeats, millPerBeat, beatIndex.get());
                beatIndex.incrementAndGet();

                // With 4 beats, the fourth tick brings the index to 4. That starts bar 2 and
                // resets the index to 0.
                if (beatIndex.get() % beatNumberPerBar == 0) {
                    barCount.incrementAndGet();
                    beatIndex.set(0);
                    AppLogger.log("一节 ======================================  ");
                }
                final int beatNum = beatIndex.get() + 1;

                AppLogger.log("play current ==> " + barCount.get() + " , " + beatNum);
            }
        }, 0, millPerBeat, TimeUnit.MILLISECONDS);
    }

    protected void playNotes(boolean uniform, BeatPattern.Beat currentBeat, long currentMl, int beatIndex) {
        List<BeatPattern.Note> notes;
        notes = currentBeat.notes;
        final int size = notes.size();
        for (int index = 0; index < size; index++) {
            BeatPattern.Note note = notes.get(index);
            // Note length scales the beat by the note's ratio and noteValue, so 500 ms with ratio
            // 0.5 and noteValue 1 gives 250 ms.
            final double duration = currentMl * note.ratio * noteValue;
            AppLogger.log(currentMl + " === play noteDuration ==> " + duration);

            // The first beat of the bar plays each note's own tone as an accent. Later beats shift
            // HIGH down to MIDDLE and MIDDLE down to LOW.
            if (beatIndex == 0) {
                // The tone ordinal is used as the sample slot number that prepareAudio loads.
                player.trigger(note.tone.ordinal());
            } else {
                if (note.tone == BeatPattern.Tone.HIGH) {
                    player.trigger(BeatPattern.Tone.MIDDLE.ordinal());
                } else if (note.tone == BeatPattern.Tone.MIDDLE) {
                    player.trigger(BeatPattern.Tone.LOW.ordinal());
                } else {
                    player.trigger(note.tone.ordinal());
                }
            }

            try {
                // The sleep spaces the notes within the beat, so one tick's run time is the sum of
                // its note lengths.
                Thread.sleep((long) duration);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //重新加载新音色
    public void prepareAudio() {
        // The stream is torn down and samples unloaded before reloading, so a changed timbre takes
        // effect on each start.
        player.teardownAudioStreamNative();
        player.unloadWavAssetsNative();
        player.setupAudioStreamNative(2);

        Context ctx = getContext().getApplicationContext();
        // Slot 0 holds the nosound asset, and the timbre's samples fill slots 1 upward in resIds
        // order.
        player.loadWav(ctx, AppResources.raw.nosound, 0);
        SoundType type = SoundPackRegistry.getSelectedTimbre();

        // Falls back to SOUND_QKB when no timbre is selected.
        int[] ids = type != null ? type.resIds : SoundType.SOUND_QKB.resIds;

        for (int i = 0; i < ids.length; i++) {
            player.loadWav(ctx, ids[i], i + 1);
        }
        player.startAudioStreamNative();
    }

    public void stopPlayback() {
        playing.set(false);
        barCount.set(1);
        beatIndex.set(0);
        if (scheduledFuture != null) {
            // Passing true interrupts a worker blocked in a sleep. Because playing is cleared
            // first, any run that still starts returns early.
            scheduledFuture.cancel(true);
        }
    }


}
