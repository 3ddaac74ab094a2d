/*
 * Drives MetronomeManager end to end under Robolectric, listening to every AudioTrack write
 * through ShadowAudioTrack. Each write is recorded with a stamp and a flag for whether the
 * engine's music track made it. Helpers turn the engine's writes into an H/L/- string, matched
 * against the heavy and light clicks of the default sound, and into byte lengths where 44100 bytes
 * is one beat at 120 bpm. Plans are built as the combined-beat screens store them and run through
 * CycleFactory or PlanManager. Each test starts from a stopped metronome, and teardown resets the
 * shared state before removing the listener.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.Service.MetronomeService;
import com.example.liusheng.metronome.appBase.MApplocation;
import com.example.liusheng.metronome.greenDao.TrainingPlan;
import com.example.liusheng.metronome.lifecycle.SIBLifecycleChecker;

import app.core.PrefsHelper;
import app.plan.PlanManager;
import app.ui.setting.SettingsPrefs;
import sound.SoundType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowAudioTrack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The metronome as every screen drives it, through MetronomeManager, heard through Robolectric's
 * AudioTrack: each write of the engine is one (sub-)beat, its click followed by silence up to the
 * next one, so 44100 bytes (PCM 16-bit mono 44.1 kHz) are 500 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class MetronomeManagerTest {
    /**
     * At 44.1 kHz with 2-byte mono samples, 88,200 bytes last one second, so this is 500 ms:
     * exactly one unsplit beat at 120 bpm.
     */
    private static final int HALF_SECOND = 44100;
    /**
     * Three parallel lists share one index. They are guarded by the instance lock because writes
     * arrive on the engine's thread while the test thread reads them.
     */
    private final List<Boolean> fromEngine = new ArrayList<>();
    private final List<byte[]> writes = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    /**
     * Kept in a field because each evaluation of a method reference creates a new object, and
     * removeAudioDataListener needs the very instance that was added.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = this::onAudio;
    private final MetronomeManager metronome = MetronomeManager.getInstance();
    private byte[] heavy;
    private byte[] light;

    private synchronized void onAudio(AudioTrack track, byte[] data, AudioFormat format) {
        // Enough for every test; an unpaced loop (the shadow's write does not block) stores no more.
        if (writes.size() < 64) {
            fromEngine.add(engine(track));
            // Copied so the recorded bytes do not depend on whether the writer reuses its buffer.
            writes.add(data.clone());
            times.add(System.nanoTime());
        }
    }

    @Before
    public void listen() throws Exception {
        // SoundPackRegistry is not set here, so these references assume the engine plays its
        // default click sound.
        heavy = WavSample.load(AppResources.raw.d_2_big).getData();
        light = WavSample.load(AppResources.raw.d_0).getData();
        // Stopped before listening, so playback left from another test does not land in this
        // record.
        metronome.stop();
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void stop() throws Exception {
        // Order matters: stop any plan, undo the looping and mute settings on the shared
        // singleton, let an in-flight write land, run what was posted to the main thread, and only
        // then stop listening.
        PlanManager.getInstance().stop();
        metronome.setLooping(false);
        metronome.setMuted(false);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    private synchronized int count() {
        return writes.size();
    }

    private synchronized void clear() {
        fromEngine.clear();
        writes.clear();
        times.clear();
    }

    /** Waits for n writes of the engine. */
    private List<byte[]> await(int n) throws Exception {
        // A 20 s deadline. On failure, the message reports how many engine writes did arrive.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            List<byte[]> beats = beats();
            if (beats.size() >= n) {
                // Only the first n writes are returned; later ones are ignored by the caller.
                return beats.subList(0, n);
            }
            // The main thread is the test's: what the engine posts to it runs here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("writes: " + beats().size());
    }

    /** The engine's track is a music track, SoundPool's (the voice clips) is not. */
    private static boolean engine(AudioTrack track) {
        // The content type alone tells the engine's writes apart from the voice clips' writes.
        return track.getAudioAttributes().getContentType() == AudioAttributes.CONTENT_TYPE_MUSIC;
    }

    private synchronized List<byte[]> beats() {
        List<byte[]> beats = new ArrayList<>();
        for (int i = 0; i < writes.size(); i++) {
            if (fromEngine.get(i)) {
                beats.add(writes.get(i));
            }
        }
        return beats;
    }

    private synchronized int voiceWrites() {
        return writes.size() - beats().size();
    }

    /** The time of the engine's i-th write, in ms after t0. */
    private synchronized long at(int i, long t0) {
        // i counts engine writes only; voice-clip writes in between are skipped.
        int seen = -1;
        for (int k = 0; k < writes.size(); k++) {
            if (fromEngine.get(k) && ++seen == i) {
                // nanoTime difference divided into whole milliseconds.
                return (times.get(k) - t0) / 1000000L;
            }
        }
        throw new AssertionError("no write " + i);
    }

    /** The click a write starts with: "H" heavy, "L" light, "-" silence. */
    private String sound(byte[] data) {
        // Heavy is checked first. Any other non-silent start gives "?", which fails every string
        // comparison.
        if (startsWith(data, heavy)) {
            return "H";
        }
        if (startsWith(data, light)) {
            return "L";
        }
        for (byte b : data) {
            if (b != 0) {
                return "?";
            }
        }
        return "-";
    }

    private static boolean startsWith(byte[] data, byte[] click) {
        // Only the click's length is compared, so a write shorter than the click never matches.
        return data.length >= click.length && Arrays.equals(Arrays.copyOf(data, click.length), click);
    }

    private String sounds(List<byte[]> beats) {
        StringBuilder b = new StringBuilder();
        for (byte[] w : beats) {
            b.append(sound(w));
        }
        return b.toString();
    }

    private static void assertLengths(List<byte[]> beats, int length) {
        for (byte[] w : beats) {
            assertEquals(length, w.length);
        }
    }

    /** A plan as the combined-beat screens save it: bpm, "beats/note", subdivision, bars, accents. */
    private static TrainingPlan plan(int bpm, String signature, int subdivision, int bars, Integer... accents) {
        // The date and count fields carry the tempo data: startDate holds the bpm as text, endDate
        // the signature, repeatCount the subdivision, beatsPerBar the bar count and items the
        // accents. The tests read accent 3 as heavy, 1 as light and 0 as silent.
        TrainingPlan plan = new TrainingPlan();
        plan.setStartDate(String.valueOf(bpm));
        plan.setEndDate(signature);
        plan.setRepeatCount(subdivision);
        plan.setBeatsPerBar(bars);
        plan.setItems(new ArrayList<>(Arrays.asList(accents)));
        return plan;
    }

    private void play(TrainingPlan plan) {
        // The bpm is parsed back from startDate, the same field plan() filled.
        metronome.setCycleAndBpm(CycleFactory.createCombinationCycle(plan), Integer.parseInt(plan.getStartDate()));
        metronome.play();
    }

    private void assertSilentAfterwards() throws Exception {
        // The first 200 ms let a write already in progress land. After that, 1.2 s with no new
        // write covers more than two beats at 120 bpm.
        Thread.sleep(200);
        int n = count();
        Thread.sleep(1200);
        assertEquals(n, count());
    }

    @Test
    public void fourBeatsAt120ClickEvery500msAccentFirstUntilStopped() throws Exception {
        long t0 = System.nanoTime();
        // 120 bpm in 4/4 with no subdivision, four bars, accents 3,1,1,1: eight beats read
        // "HLLLHLLL".
        play(plan(120, "4/4", 0, 4, 3, 1, 1, 1));
        List<byte[]> beats = await(8);
        assertTrue(metronome.isVocalRunning());
        metronome.stop();
        assertFalse(metronome.isVocalRunning());
        assertLengths(beats, HALF_SECOND);
        assertEquals("HLLLHLLL", sounds(beats));
        // The timer spaces the writes: never sooner than every 500 ms.
        assertTrue(at(7, t0) >= 7 * 500 - 20);
        assertSilentAfterwards();
    }

    @Test
    public void setBpmWhilePlayingChangesTheSpacing() throws Exception {
        play(plan(60, "4/4", 0, 4, 3, 1, 1, 1));
        // At 60 bpm a beat lasts 1 s, which is 2 × 44100 bytes.
        assertLengths(await(2), 2 * HALF_SECOND);
        metronome.setBpm(240);
        assertEquals(240, metronome.getBpm());
        List<byte[]> beats = await(9);
        // The first writes after the change may already be queued at the old tempo, so only writes
        // 3 to 8 are checked. At 240 bpm a beat is 250 ms, half of HALF_SECOND.
        assertLengths(beats.subList(3, 9), HALF_SECOND / 2);
        // The running timer is re-timed too: four beats take about one second, not four.
        assertTrue(at(8, 0) - at(4, 0) < 3000);
    }

    @Test
    public void subdivisionSplitsEachBeat() throws Exception {
        // Subdivision 1 splits each of the two beats into two 250 ms writes. The first half keeps
        // the beat's accent and the second is light, so accents 3,1 give "HLLL" per bar.
        play(plan(120, "2/4", 1, 4, 3, 1));
        List<byte[]> beats = await(8);
        assertLengths(beats, HALF_SECOND / 2);
        assertEquals("HLLLHLLL", sounds(beats));
    }

    @Test
    public void alternateSilentBarsGoSilent() throws Exception {
        // Turns on alternate silent bars: the second 2/4 bar (writes 3 and 4) comes out silent,
        // giving "HL--HL".
        PrefsHelper.put(MApplocation.getAppContext(), "jiezhouxunlian", true);
        play(plan(120, "2/4", 0, 4, 3, 1));
        List<byte[]> beats = await(6);
        assertEquals("HL--HL", sounds(beats));
    }

    @Test
    public void loopingSilencesTheSubBeatsOfASilentBeat() throws Exception {
        // 240 bpm, 2/4, split in two, accents 0,3. Without looping, the silent beat's second half
        // still sounds light ("-LHL"); with looping, the whole beat is silent ("--HL").
        TrainingPlan silentBeat = plan(240, "2/4", 1, 4, 0, 3);
        play(silentBeat);
        assertEquals("-LHL", sounds(await(4)));
        metronome.stop();
        // A beat the timer was writing when stop came still lands.
        Thread.sleep(200);
        // Cleared after the pause, so a late write from the first run is not counted in the
        // second.
        clear();
        metronome.setLooping(true);
        play(silentBeat);
        assertEquals("--HL", sounds(await(4)));
    }

    @Test
    public void mutedPlaysTheVoiceWithoutClicks() throws Exception {
        TrainingPlan counted = plan(120, "2/4", 0, 4, 3, 1);
        // speed carries the voice pack's ordinal, so SOUND_RS counts the beats.
        counted.setSpeed(SoundType.SOUND_RS.ordinal());
        play(counted);
        assertEquals("HLHL", sounds(await(4)));
        metronome.setMuted(true);
        List<byte[]> beats = await(8);
        // Writes 4 and 5 may still have been queued before the mute, so only writes 6 and 7 must
        // be silent.
        assertEquals("--", sounds(beats.subList(6, 8)));
        // The counting voice goes on: each clip is heard once SoundPool has it loaded.
        int voices = voiceWrites();
        await(10);
        // Voice writes come from SoundPool's tracks, which are not music tracks, so a rising count
        // shows the voice still plays while the clicks are muted.
        assertTrue(voiceWrites() > voices);
    }

    @Test
    public void setVolumeSetsTheLoudnessGain() throws Exception {
        play(plan(120, "4/4", 0, 4, 3, 1, 1, 1));
        await(1);
        // Volume 50 is expected to become a target gain of 1000 millibels, LoudnessEnhancer's
        // unit.
        metronome.setVolume(50);
        // The newest enhancer is the playing track's.
        List<AudioEffect> effects = ShadowAudioEffect.getAudioEffects();
        LoudnessEnhancer enhancer = (LoudnessEnhancer) effects.get(effects.size() - 1);
        assertEquals(1000f, enhancer.getTargetGain(), 0f);
    }

    @Test
    public void setRhythmPlaysThePlansOneAfterAnother() throws Exception {
        // One 2/4 bar at 120 bpm, then one 3/4 bar at 240 bpm. Ten writes cover the pair twice, so
        // the list starts over after the second plan.
        TrainingPlan first = plan(120, "2/4", 0, 1, 3, 1);
        TrainingPlan second = plan(240, "3/4", 0, 1, 3, 1, 1);
        PlanManager.getInstance().playList(Arrays.asList(first, second));
        metronome.setRhythm(PlanManager.getInstance().findRhythm(null));
        List<byte[]> beats = await(10);
        PlanManager.getInstance().stop();
        assertEquals("HLHLLHLHLL", sounds(beats));
        int[] lengths = new int[10];
        // Lengths in 250 ms units: a 120 bpm beat is 2 units and a 240 bpm beat is 1, so 2,2 then
        // 1,1,1, repeated.
        int[] expected = {2, 2, 1, 1, 1, 2, 2, 1, 1, 1};
        for (int i = 0; i < 10; i++) {
            lengths[i] = beats.get(i).length / (HALF_SECOND / 2);
        }
        assertEquals(Arrays.toString(expected), Arrays.toString(lengths));
    }

    @Test
    public void aSinglePlanStopsAfterItsBars() throws Exception {
        TrainingPlan twoBars = plan(120, "2/4", 0, 2, 3, 1);
        // Two bars of 2/4 make four beats, after which the plan ends on its own.
        PlanManager.getInstance().play(twoBars);
        metronome.setRhythm(PlanManager.getInstance().findRhythm(null));
        assertEquals("HLHL", sounds(await(4)));
        assertSilentAfterwards();
        // Exactly four engine writes, and the plan manager reports itself stopped.
        assertEquals(4, beats().size());
        assertFalse(PlanManager.getInstance().isRunning());
    }

    @Test
    public void notificationShowsTheBpmAndItsButtonsAct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        play(plan(96, "4/4", 0, 4, 3, 1, 1, 1));
        await(1);
        // Playing starts the foreground service, which posts the notification as Android runs it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MetronomeService.class.getName(), started.getComponent().getClassName());
        MetronomeService service = Robolectric.buildService(MetronomeService.class, started).create().startCommand(0, 1).get();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        // Lets the posted notification update run before the view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The RemoteViews are inflated into a real view so the bpm text can be read.
        View shown = shadowOf(manager).getNotification(1).contentView.apply(app, null);
        assertEquals("96", ((TextView) shown.findViewById(R.id.tv_notification_bpm_value)).getText().toString());

        // The first click pauses playback; the second click below resumes it.
        shown.findViewById(R.id.iv_notification_play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(metronome.isVocalRunning());
        assertSilentAfterwards();
        int n = beats().size();
        shown.findViewById(R.id.iv_notification_play_pause).performClick();
        await(n + 1);
        assertTrue(metronome.isVocalRunning());

        shown.findViewById(R.id.iv_notification_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(metronome.isVocalRunning());
        // Close both stops playback and removes the notification.
        assertEquals(0, shadowOf(manager).size());
        assertSilentAfterwards();
    }

    @Test
    public void anIncomingCallPausesPlaying() throws Exception {
        play(plan(120, "4/4", 0, 4, 3, 1, 1, 1));
        await(1);
        Application app = RuntimeEnvironment.getApplication();
        // An off-hook state leaves playback running; only the ringing state below pauses it.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(metronome.isVocalRunning());
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(metronome.isVocalRunning());
        assertSilentAfterwards();
    }

    @Test
    public void stopInBackgroundPausesAndComesBackWithTheApp() throws Exception {
        // The setting is switched on and the checker put in the foreground first, so the later
        // calls are true transitions.
        SettingsPrefs.setStopInBackground(true);
        SIBLifecycleChecker checker = SIBLifecycleChecker.getInstance2();
        checker.onAppForeground();
        // The cycle is set but not played.
        metronome.setCycleAndBpm(CycleFactory.createCombinationCycle(plan(120, "4/4", 0, 4, 3, 1, 1, 1)), 120);
        // Not playing: going away and coming back starts nothing.
        checker.onAppBackground();
        checker.onAppForeground();
        assertFalse(metronome.isVocalRunning());
        assertEquals(0, count());

        metronome.play();
        await(1);
        checker.onAppBackground();
        assertFalse(metronome.isVocalRunning());
        assertSilentAfterwards();
        int n = beats().size();
        checker.onAppForeground();
        // The first engine write after returning to the foreground is a heavy click.
        assertEquals("H", sounds(await(n + 1).subList(n, n + 1)));
        assertTrue(metronome.isVocalRunning());
    }
}
