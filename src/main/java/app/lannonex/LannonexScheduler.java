/*
 * Singleton that plays polyrhythm dots on one background thread and reports progress to a listener
 * on the main thread. start swaps in the config, sets playing, resets the counters, reloads sounds
 * on the caller's thread, posts onPlayStart and then submits a task that repeats one pass over the
 * Lannonex dots while isRunning holds, in BEAT or SECTION mode. Each dot either emits a main beat
 * (listener onBeat plus playBeat) or plays a sub-beat, and the thread then sleeps for that dot's
 * share of getCycleMillis. beatIndex and cycleCount are atomics shared between that thread and the
 * start and stop callers; stop clears playing, cancels the task with interrupt and resets them.
 */
package app.lannonex;

import android.os.Handler;
import android.os.Looper;

import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import app.metronome.player.AppLogger;

import metronome.BeatEvent;
import metronome.Lannonex;

import listener.PolyrhythmListener;

public class LannonexScheduler {

    /**
     * The holder class is loaded on the first getInstance call, so the instance and its default
     * config are created then.
     */
    private static class InstanceHolder {
        private static final LannonexScheduler instance = new LannonexScheduler();
    }
    private LannonexConfig config;
    private final LannonexPlayer player;
    private final AtomicBoolean playing = new AtomicBoolean(false);
    /**
     * Starts at 1, and resetCounters puts it back to 1, so the first cycle ever reported is 1.
     */
    private final AtomicLong cycleCount = new AtomicLong(1);   // 循环计数
    /**
     * Always kept in 0..beats-1; when it reaches the beat count it wraps to 0, which keeps it a
     * valid index for LannonexPlayer.
     */
    private final AtomicInteger beatIndex = new AtomicInteger(0);      // 大节内的拍子索引
    /**
     * The task of the latest start; runBeatMode compares it with a copy taken at the start of a
     * pass to tell whether playback was replaced meanwhile.
     */
    private Future scheduledTask;
    /**
     * With one worker thread, tasks run one after another: a task submitted by a new start waits
     * until the previous task's run method returns.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private PolyrhythmListener listener;
    private final Handler handler;

    private LannonexScheduler() {
        config = LannonexConfig.createDefault();
        player = new LannonexPlayer(config);
        // The anonymous listener overrides nothing, so callbacks do nothing until setListener
        // installs a real one.
        listener = new PolyrhythmListener() {
        };
        // Bound to the main looper, so every listener callback runs on the main thread, later than
        // the moment the worker posted it.
        handler = new Handler(Looper.getMainLooper());
    }

    public static LannonexScheduler getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The index is captured as a value when posting, so the callback sees the beat as it was at
     * that point even if the worker has since advanced.
     */
    private void notifyBeat(int beatIndex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeatStart(beatIndex);
            }
        });
    }

    private void notifyCycle(long cycleIndex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCycleStart(cycleIndex);
            }
        });
    }

    private void notifyBeatStart(BeatEvent beatStart) {
        handler.post(() -> listener.onBeat(beatStart));
    }

    private void notifyPlayStart() {
        handler.post(() -> listener.onPlayStart());
    }

    private void notifyPlayStop() {
        handler.post(() -> listener.onPlayStop());
    }

    private void startPlaying() {
        schedulePlayback();
    }

    /**
     * In BEAT mode one pass plays all dots inside a single beat and then advances beatIndex once.
     */
    private void runBeatMode() {
        Iterator<Lannonex.Dot> dots = config.getLannonex().getDots().iterator();
        final Future task = scheduledTask;

        // Read once per pass, so a tempo change in the config is heard from the next pass.
        final long beatDuration = config.getCycleMillis();
        notifyBeat(beatIndex.get());

        while (isRunning() && dots.hasNext()) {
            Lannonex.Dot dot = dots.next();
            BeatEvent beatEvent = new BeatEvent(cycleCount.get(), beatIndex.get(), dot.isOuter());
            if (dot.isStart()) {
                emitBeat(beatEvent);
            } else {
                playSound(beatEvent);
            }
            // Any fractional part of the dot's duration is dropped by the cast, e.g. 333.9 becomes
            // a 333 ms sleep.
            long sleep = (long) dot.durationOf(beatDuration);

            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // If stop or a restart happened during the pass, the counters are left alone so the reset
        // done by stop is not overwritten.
        if (task != scheduledTask || !isRunning()) {
            return;
        }
        beatIndex.incrementAndGet();
        int beats = config.getBeatDataList().size();
        // With 4 beats, index 3 becomes 4, 4 % 4 == 0, so it is set back to 0, cycleCount goes up
        // and onCycleStart fires with the new count.
        if (beatIndex.get() % beats == 0) {
            beatIndex.set(0);
            cycleCount.incrementAndGet();
            notifyCycle(cycleCount.get());
        }
    }

    /**
     * In SECTION mode one pass covers the whole dot list, and every start or outer dot counts as
     * its own beat, so beatIndex advances inside the pass.
     */
    private void runSectionMode() {
        Iterator<Lannonex.Dot> dots = config.getLannonex().getDots().iterator();
        final long beatDuration = config.getCycleMillis();
        // Only the index at the start of the pass is reported through onBeatStart; beats later in
        // the same pass report through onBeat only.
        notifyBeat(beatIndex.get());

        while (dots.hasNext() && playing.get()) {
            Lannonex.Dot dot = dots.next();
            BeatEvent beatEvent = new BeatEvent(cycleCount.get(), beatIndex.get(), dot.isOuter());
            // Outer dots are treated as main beats here, so only inner dots that are not start
            // dots play as sub-beats.
            if ((dot.isStart() || dot.isOuter())) {
                emitBeat(beatEvent);
                beatIndex.incrementAndGet();
                int beats = config.getBeatDataList().size();
                if (beatIndex.get() % beats == 0) {
                    beatIndex.set(0);
                    cycleCount.incrementAndGet();
                    notifyCycle(cycleCount.get());
                }
            } else {
                playSound(beatEvent);
            }
            long sleep = (long) dot.durationOf(beatDuration);

            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    // 发出节拍事件
    private void emitBeat(BeatEvent beatEvent) {
        // Checked per dot, so once stop clears playing the rest of a pass stays silent even before
        // the thread notices.
        if (!playing.get()) {
            return;
        }
        notifyBeatStart(beatEvent);
        player.playBeat(beatEvent);
    }

    private void playSound(BeatEvent beatEvent) {
        if (!playing.get()) {
            return;
        }
        player.playSubBeat(beatEvent);
    }

    /**
     * Any failure while reloading is only logged, so playback still starts with whatever sounds
     * the player holds.
     */
    private void preloadSounds() {
        try {
            player.reloadSounds();
        } catch (Throwable e) {
            AppLogger.log("onPlayStart preload " + e.getMessage());
        }
    }

    private void resetCounters() {
        cycleCount.set(1);
        beatIndex.set(0);
    }

    private void schedulePlayback() {
        try {
            // The task is stored before it is handed over, so the loop's first isRunning sees it
            // and not the previous, cancelled one (or null).
            FutureTask<Object> task = new FutureTask<>(new Runnable() {
                @Override
                public void run() {
                    // Each switch case runs one pass; the while loop keeps starting passes until
                    // playing is cleared or the task is cancelled.
                    while (isRunning()) {
                        switch (config.getBaseOnWay()) {
                            case BEAT:
                                runBeatMode();
                                break;
                            case SECTION:
                                runSectionMode();
                                break;
                        }
                    }
                }
            }, null);
            scheduledTask = task;
            executor.execute(task);
        } catch (Exception e) {
            playing.set(false);
            AppLogger.log("schedulePlayLannonexBeat e " + e.getMessage());
        }
    }

    public boolean isRunning() {
        // Playback counts as running only with playing set, a task stored and that task not
        // cancelled.
        return playing.get() && scheduledTask != null && !scheduledTask.isCancelled();
    }

    public void setConfig(LannonexConfig config) {
        this.config = config;
        // The same config object goes to the player so both read the same beat list.
        player.setConfig(config);
    }

    public void setListener(PolyrhythmListener listener) {
        this.listener = listener;
    }

    /**
     * Sounds are reloaded synchronously on the calling thread before the task is submitted, and
     * onPlayStart is posted before the first beat.
     */
    public void start(LannonexConfig config) {
        setConfig(config);

        playing.set(true);
        resetCounters();
        preloadSounds();
        notifyPlayStart();
        startPlaying();
    }

    /**
     * playing is cleared first so emitBeat and playSound go quiet at once; cancel(true) then
     * interrupts the worker's sleep.
     */
    public void stop() {
        playing.set(false);
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
        }
        resetCounters();
        notifyPlayStop();
    }
}
