/*
 * Drives metronome playback on one background thread and reports each beat to up to two listeners
 * on the main thread. A single shared instance picks its audio player once, in the constructor.
 * Each playback starter (play, setRhythm, setTempoAndRestart) does the same setup: it resets the
 * counters to beat 0 of bar 1, ends any previous task through pause, and hands a loop or a
 * fixed-rate timer to the single-thread executor. Each beat posts a code-0 event before it plays,
 * and the end of a bar or of playback posts a code-2 event. The running flag and scheduledTask are
 * shared between the caller's thread and the executor thread: stop and pause clear the flag and
 * cancel the task, and the loops test both to decide when to exit.
 */
package app.metronome.player;

import com.example.liusheng.metronome.Model.Cycle;
import com.example.liusheng.metronome.greenDao.TrainingPlan;
import com.wm.player.OboePlayer;

import app.core2.BeatEvent;
import app.core2.BeatListener;
import app.core2.CycleFactory;
import app.core2.MetronomeManager;
import app.plan.PlanManager;
import voice.PlayerController;
import app.player.AudioTrackPlayer;
import app.player.BasePlayer;
import app.player.PlayerEvents;
import sound.SoundPackRegistry;
import sound.SoundType;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class EngineFactory extends MetronomeEngine {

    // 原子计数器，保证线程安全
    private final AtomicInteger beatCount = new AtomicInteger(0);
    /**
     * Bar number that the next beat belongs to. The playback starters set it to 1, and it grows by
     * one each time beatCount wraps to 0. The plan logic sets it back to 1 when it moves on to the
     * next plan.
     */
    private final AtomicLong barCount = new AtomicLong(0);
    /**
     * Cleared by stop and pause and set again by each playback starter. Every loop and the timer
     * test it before each beat, so clearing it ends playback at the next check.
     */
    private final AtomicBoolean running = new AtomicBoolean(true);
    /**
     * Chosen once in the constructor and final, so every mode plays through the same player.
     */
    private final BasePlayer engine;
    /**
     * One thread runs all playback tasks, so a newly queued loop or timer runs only once the
     * thread is free of the previous task.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * The current loop or timer. Each playback starter replaces it, and stop and pause cancel it
     * with interruption.
     */
    private Future scheduledTask;
    /**
     * System.nanoTime of the last beat started by playSingleBeat. setBpm reads it on the caller's
     * thread to time the restarted timer, which is why it is volatile.
     */
    private volatile long lastBeatNanos;
    /**
     * Both listeners receive identical events. setCallback sets listener, setTickListener sets
     * secondaryListener, and either one may stay null.
     */
    BeatListener listener, secondaryListener;

    // 当前 BPM（节拍/分）
    private double bpm = 120;

    /**
     * Returns milliseconds per beat: 60000 divided by BPM and then by the player's beat-unit
     * ratio, truncated. At 120 BPM this is 500 with ratio 1 and 250 with ratio 2.
     */
    @Override
    public long getBeatInterval() {
        return (long) (60000 / bpm / engine.getBeatUnitRatio());
    }

    /**
     * Holder idiom: the instance is created on the first call to getNativeEngine, and class
     * initialisation guarantees it is created once even when several threads call at the same
     * time.
     */
    private static abstract class SingletonHolder {
        private static final EngineFactory instance = new EngineFactory();
    }


    /**
     * Uses the shared PlayerEvents player when it reports ready, and otherwise a new
     * AudioTrackPlayer. Each beat the player reports is forwarded to the main thread as a code-0
     * event.
     */
    private EngineFactory() {
        if (PlayerEvents.getInstance().isReady()) {
            engine = PlayerEvents.getInstance();
        } else {
            engine = new AudioTrackPlayer();
        }

        engine.setListener(new BeatListener() {
            @Override
            public void onBeat(BeatEvent event) {
                MetronomeManager.postToMain(tickRunnable);
            }
        });
    }

    public static EngineFactory getNativeEngine() {
        return SingletonHolder.instance;
    }

    @Override
    public boolean isAccentRunning() {
        boolean b = engine != null && engine.isRunning();
        AppLogger.log("isPaused ==> " + b);
        return b;
    }


    @Override
    public boolean isVocalRunning() {
        boolean b = engine != null && engine.isStopped();
        AppLogger.log("isPlaying ==> " + b);
        return b;
    }

    /**
     * Unmuting always sets the voice volume to 100, not to any earlier level.
     */
    @Override
    public void setMuted(boolean muted) {
        if (engine != null) {
            engine.setVoiceVolume(muted ? 0 : 100);
        }
    }

    /**
     * Posted to the main thread before each beat. The counters are read when the main thread runs
     * it, not when it is posted, so the numbers may already include the beat that followed.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onBeat(new BeatEvent(0, beatCount.get(), barCount.get()));
            }
            if (secondaryListener != null) {
                secondaryListener.onBeat(new BeatEvent(0, beatCount.get(), barCount.get()));
            }
        }
    };

    /**
     * Posted when a bar completes and when a loop or timer ends. It has the same shape as
     * tickRunnable but uses event code 2.
     */
    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onBeat(new BeatEvent(2, beatCount.get(), barCount.get()));
            }
            if (secondaryListener != null) {
                secondaryListener.onBeat(new BeatEvent(2, beatCount.get(), barCount.get()));
            }
        }
    };

    /**
     * Unlike pause, which shuts the player down, stop only pauses it. Both clear running and
     * cancel the current task with interruption.
     */
    @Override
    public void stop() {
        running.set(false);
        if (engine != null) {
            engine.pause();
        }
        // 停止定时器
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
        }
    }

    /**
     * Restarts from beat 0 of bar 1. pause first clears running and cancels the earlier task, and
     * running is then set again before the new task is created.
     */
    @Override
    public void play() {
        pause();
        beatCount.set(0);
        barCount.set(1);
        running.set(true);
        startPlayback(0);
    }

    /**
     * Has two pacing modes. When the Oboe player is loaded, one loop plays beats back to back with
     * no waiting of its own, so playSection and getBeatCount set the pace. Otherwise a fixed-rate
     * timer fires every beat interval, starting after firstDelayMillis. play passes 0, and setBpm
     * passes the time left in the current beat.
     */
    private void startPlayback(long firstDelayMillis) {
        engine.stop();
        if (OboePlayer.getInstance().isLoaded()) {
            // The task is stored before it is handed over, so the loop's first check sees it and
            // not the previous, cancelled one.
            FutureTask<Object> task = new FutureTask<>(new Runnable() {
                @Override
                public void run() {
                    // Ends when running clears or when scheduledTask is null or cancelled. After
                    // that it stops the player and posts a code-2 event.
                    while (running.get()) {
                        if (scheduledTask != null && !scheduledTask.isCancelled()) {
                            playSingleBeat();
                        } else {
                            break;
                        }
                    }
                    stop();
                    MetronomeManager.postToMain(stopRunnable);
                }
            }, null);
            scheduledTask = task;
            executor.execute(task);
        } else {
            // 启动固定速度播放的定时器
            final long delayMillis = (long) (60000.0 / bpm / engine.getBeatUnitRatio());

            // Uses the same formula as getBeatInterval, so 120 BPM at ratio 1 gives a 500 ms
            // period.
            scheduledTask = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Only running is checked: the first run can come before scheduledTask holds
                    // this task, and a cancelled timer does not fire again.
                    if (running.get()) {
                        playSingleBeat();
                    } else {
                        // If the timer fires after running has been cleared, stop cancels the
                        // current task and listeners receive a code-2 event.
                        AppLogger.log(" 暂停 ---------------------------------------");
                        stop();
                        MetronomeManager.postToMain(stopRunnable);
                    }
                }
            }, firstDelayMillis, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void setRhythm(TrainingPlan tTrainingPlan) {
        // As in play(): a stopped player keeps its track paused and would drop every write.
        pause();
        beatCount.set(0);
        barCount.set(1);
        running.set(true);
        // Loads the plan's cycle and its BPM before the first beat plays. parseBpm reads the BPM
        // from the plan's start-date text.
        MetronomeManager.getInstance().setCycleAndBpm(CycleFactory.createCombinationCycle(tTrainingPlan), parseBpm(tTrainingPlan));
        engine.stop();
        // Plays beats back to back like the Oboe loop, but at each bar end it lets
        // advanceCombination move on through the plan list.
        scheduledTask = executor.submit(new Runnable() {
            @Override
            public void run() {
                while (running.get()) {
                    AppLogger.log("playCombinationBeat play" + " " + Thread.currentThread().getName());
                    AppLogger.log("playCombinationBeat refreshTask 1>> " + barCount.get() + " , " + beatCount.get());
                    MetronomeManager.postToMain(tickRunnable);

                    // The tick for a beat is posted before its sound, carrying the counters of the
                    // beat about to play.
                    engine.playSection("playCombinationBeat ", barCount.get(), beatCount.get());
                    int beatCountPerBar = engine.getBeatCount();
                    beatCount.incrementAndGet();

                    // A player that reports no beats per bar ends playback. pause clears running,
                    // then the break reaches the shared exit below, which stops the player and
                    // posts code 2 once more.
                    if (beatCountPerBar <= 0) {
                        // 如果没有更多的拍子，停止播放
                        AppLogger.log("playCombinationBeat 停止 ---------------------------------------");
                        pause();
                        MetronomeManager.postToMain(stopRunnable);
                        break;
                    }

                    // Because beatCount is reset at each bar end, this test fires when the count
                    // reaches beatCountPerBar. With 4 beats per bar, beats 0 to 3 play, the count
                    // reaches 4, the bar number goes up, and the count returns to 0.
                    if (beatCount.get() % beatCountPerBar == 0) {
                        barCount.incrementAndGet();
                        beatCount.set(0); // ✅ 重置为 0，保证新一小节从第一拍开始
                        AppLogger.log("playCombinationBeat 一节 ======================================  ");
                        AppLogger.log("playCombinationBeat refreshTask 2>> " + barCount.get() + " , " + beatCount.get());
                        MetronomeManager.postToMain(stopRunnable);

                        // Runs after the bar number has moved on, so the plan's limit is compared
                        // against the bar that is about to start.
                        advanceCombination();
                    }
                }

                AppLogger.log("playCombinationBeat 暂停 ---------------------------------------");
                stop();
                MetronomeManager.postToMain(stopRunnable);
            }
        });
    }

    /**
     * Reads the BPM as a whole number from the plan's start-date field. Any failure, such as
     * non-integer text or a null, falls back to 120: "90" gives 90, while "90.5" gives 120.
     */
    private int parseBpm(TrainingPlan combination) {
        try {
            return Integer.parseInt(combination.getStartDate());
        } catch (Exception e) {
            return 120;
        }
    }

    /**
     * Moves on once the current plan's limit is passed. That limit is the plan's getBeatsPerBar
     * value compared with barCount: with a value of 4, the switch happens when bar 5 is about to
     * start. With looping on, the bar count restarts at 1, and if nextPlan returns a plan, its
     * cycle and BPM are loaded. With looping off, the plan manager is told to stop.
     */
    private void advanceCombination() {
        AppLogger.log("realPlayCombinationBeat 1>> " + barCount.get() + " , " + beatCount.get());
        if (PlanManager.getInstance().hasPlans()) {
            // 检查是否需要循环播放
            final PlanManager planManager = PlanManager.getInstance();

            int currentIndex = planManager.getCurrentIndex();
            TrainingPlan combination = planManager.getPlans().get(currentIndex);

            if (barCount.get() > combination.getBeatsPerBar()) {
                if (planManager.isLooping()) {
                    AppLogger.log("realPlayCombinationBeat  2>> " + barCount.get() + " , " + beatCount.get());
                    barCount.set(1);

                    combination = planManager.nextPlan();
                    if (combination != null) {
                        AppLogger.log("realPlayCombinationBeat  3>> " + barCount.get() + " , " + beatCount.get());
                        MetronomeManager.getInstance().setCycleAndBpm(CycleFactory.createCombinationCycle(combination), parseBpm(combination));
                    }
                } else {
                    planManager.stopPlan();
                }
            }
        }
    }

    // 单拍播放
    private void playSingleBeat() {
        // The time stamp is taken before the beat plays, so setBpm measures from the start of the
        // last beat.
        lastBeatNanos = System.nanoTime();
        AppLogger.log("play" + " " + Thread.currentThread().getName());
        AppLogger.log("refreshTask 1>> " + barCount.get() + " , " + beatCount.get());
        MetronomeManager.postToMain(tickRunnable);
        engine.playSection("", barCount.get(), beatCount.get());
        int beatCountPerBar = engine.getBeatCount();
        beatCount.incrementAndGet();

        // Same zero-beat exit as the plan loop. pause clears running, which ends either pacing
        // mode at its next check.
        if (beatCountPerBar <= 0) {
            pause();
            MetronomeManager.postToMain(stopRunnable);
            return;
        }

        if (beatCount.get() % beatCountPerBar == 0) {
            barCount.incrementAndGet();
            beatCount.set(0); // ✅ 重置为 0，保证新一小节从第一拍开始
            AppLogger.log("一节 ======================================  ");
            AppLogger.log("refreshTask 2>> " + barCount.get() + " , " + beatCount.get());
            MetronomeManager.postToMain(stopRunnable);
        }
    }

    @Override
    public void setCallback(BeatListener beatListener) {
        this.listener = beatListener;
    }

    @Override
    public void setLooping(boolean enabled) {
        if (engine != null) {
            // The flag only goes to the player's setSimpleSplit. Plan looping is read from
            // PlanManager in advanceCombination.
            engine.setSimpleSplit(enabled);
        }
    }

    @Override
    public void setBpm(int bpm) {
        // Used by getBeatInterval and the timer. A running fixed-rate timer keeps the period it
        // was started with, so it is started again: its next beat one new period after the last.
        this.bpm = bpm;
        if (engine != null) {
            engine.setBpm(this.bpm);
        }
        // Read once, so the check and the later cancel act on the same timer even after
        // startPlayback replaces the field.
        Future timer = scheduledTask;
        // Only a periodic future, which means the fixed-rate timer, passes this test. The loop
        // tasks pace themselves and are left running.
        if (running.get() && timer instanceof RunnableScheduledFuture
                && ((RunnableScheduledFuture) timer).isPeriodic() && !timer.isCancelled()) {
            // The new timer's first delay is what remains of the new interval. Switching to 60 BPM
            // (1000 ms) 300 ms after the last beat gives 700 ms, and a gap longer than a full
            // interval is clamped to 0.
            long sinceLast = (System.nanoTime() - lastBeatNanos) / 1000000L;
            startPlayback(Math.max(0, getBeatInterval() - sinceLast));
            // Cancelled only after the new timer exists, and without interruption, so a beat
            // already running on the old timer is not cut off.
            timer.cancel(false);
        }
    }

    @Override
    public void setCycle(Cycle cycle) {
        if (cycle != null && engine != null) {
            engine.setCycle(cycle);
        }
    }

    @Override
    public void setTickListener(BeatListener beatListener) {
        this.secondaryListener = beatListener;
    }

    @Override
    public void setVolume(int b) {
        if (engine != null) {
            engine.setVolume(b);
        }
    }

    /**
     * Unlike setBpm, this does not restart a running fixed-rate timer, so the timer keeps its old
     * period.
     */
    @Override
    public void setTempo(double bpment) {
        bpm = bpment;
        if (engine != null) {
            engine.setBpm(bpm);
        }
    }

    /**
     * Always restarts in the warm-up loop from beat 0 of bar 1, whichever pacing mode was running
     * before.
     */
    @Override
    public void setTempoAndRestart(double bpment) {
        bpm = bpment;
        if (engine != null) {
            beatCount.set(0);
            barCount.set(1);
            engine.setBpm(bpm);
            resumePlayback();
        }
    }

    private void resumePlayback() {
        // 停止播放
        pause();
        running.set(true);
        engine.stop();
        // 重新开始播放
        startWarmup();
    }

    /**
     * Shuts the player down instead of pausing it, then cancels the current task with
     * interruption.
     */
    @Override
    public void pause() {
        running.set(false);
        if (engine != null) {
            engine.shutdown();
        }
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
        }
    }

    private void startWarmup() {
        scheduledTask = executor.submit(new Runnable() {
            @Override
            public void run() {
                runWarmupLoop();
            }
        });
    }

    /**
     * Counts beats and bars the same way as the plan loop, but without plan changes. Once running
     * is cleared it ends with stop and a code-2 event.
     */
    private void runWarmupLoop() {
        while (running.get()) {
            AppLogger.log("warmPlay play" + " " + Thread.currentThread().getName());
            AppLogger.log("warmPlay refreshTask 1>> " + barCount.get() + " , " + beatCount.get());
            MetronomeManager.postToMain(tickRunnable);
            engine.playSection("warmPlay", barCount.get(), beatCount.get());
            int beatCountPerBar = engine.getBeatCount();
            beatCount.incrementAndGet();

            if (beatCountPerBar <= 0) {
                // 如果没有更多的拍子，停止播放
                pause();
                MetronomeManager.postToMain(stopRunnable);
                break;
            }

            if (beatCount.get() % beatCountPerBar == 0) {
                barCount.incrementAndGet();
                beatCount.set(0); // ✅ 重置为 0，保证新一小节从第一拍开始
                AppLogger.log("warmPlay refreshTask 2>> " + barCount.get() + " , " + beatCount.get());
                MetronomeManager.postToMain(stopRunnable);
            }
        }

        stop();
        MetronomeManager.postToMain(stopRunnable);
    }

    /**
     * Frees only the sound of the selected timbre, and does nothing when none is selected. The
     * executor and the player are left as they are.
     */
    @Override
    public void release() {
        SoundType cur = SoundPackRegistry.getSelectedTimbre();
        if (cur != null) {
            PlayerController.getInstance().release(cur.soundId);
        }
    }
}
