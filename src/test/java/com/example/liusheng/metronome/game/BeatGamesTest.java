/*
 * Robolectric tests of the beat games: BeatTrainingActivity's colour-memory scoring on hand-filled
 * taps and a full three-round run, and BeatTrainingNewActivity's imitation and follow-the-beat
 * games. Scoring tests write the sequence and tap lists straight into the activity and call
 * calculateScore, by reflection where it is private. The run tests click the real buttons and
 * wait, either on the wall clock or, for instrumented packages, on a looper stepped by run() with
 * a paused ShadowChoreographer. seedLevels writes thirty level records so a finished run has a
 * place to store its best score, and tearDown destroys whichever controller the test set.
 */
package com.example.liusheng.metronome.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.liusheng.metronome.Model.LevelBean;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.game.guide.GuidePrefs;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import settings.SettingsStore;

/** Beat training (colour memory) and the two BeatTrainingNew games: their scoring and a run. */
@RunWith(RobolectricTestRunner.class)
public class BeatGamesTest {
    /**
     * tearDown uses it without a null check, so every test must set it.
     */
    private ActivityController<?> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes difficulty and level under the extras "nandu" and "guanqia".
     */
    private BeatTrainingActivity beatTraining(int difficulty, int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeatTrainingActivity.class)
                .putExtra("nandu", difficulty).putExtra("guanqia", level);
        ActivityController<BeatTrainingActivity> c = Robolectric.buildActivity(BeatTrainingActivity.class, intent).setup();
        controller = c;
        return c.get();
    }

    private static void taps(BeatTrainingActivity game, Integer[] colours, long... times) {
        // Both lists are cleared first so each call scores only the taps given.
        game.tapChoices.clear();
        game.tapTimes.clear();
        game.tapChoices.addAll(Arrays.asList(colours));
        for (long t : times) game.tapTimes.add(t);
    }

    @Test
    public void beatTrainingScoresTimingGapsAndColours() {
        // Marks the guide as done so it does not cover the game.
        GuidePrefs.markDone(GuidePrefs.GuideKey.BEAT_TRAIN);
        BeatTrainingActivity game = beatTraining(1, 1);
        game.stopBeat();
        game.sequence.clear();
        game.sequence.addAll(Arrays.asList(0, 1, 0, 1, 0));
        Integer[] right = {0, 1, 0, 1, 0};
        // The gaps are 1000, 1050, 950 and 1100 ms and still score 100, so gaps up to 100 ms off
        // lose nothing.
        taps(game, right, 0, 1000, 2050, 3000, 4100);
        assertEquals(100, game.calculateScore());
        // one of four gaps 150 ms off costs a quarter of the 70 timing points
        taps(game, right, 0, 1000, 2000, 3000, 4150);
        // The last gap is 1150 ms; a quarter of 70 is 17.5, so 100 - 17.5 = 82.5 is shown as 82.
        assertEquals(82, game.calculateScore());
        // a wrong colour costs twice its fifth
        taps(game, new Integer[]{0, 1, 1, 1, 0}, 0, 1000, 2000, 3000, 4000);
        // All gaps are exactly 1000 ms here, so the 40 points lost come only from the one wrong
        // colour.
        assertEquals(60, game.calculateScore());
        // every gap off and every colour wrong floors at zero
        taps(game, new Integer[]{1, 0, 1, 0, 1}, 0, 500, 1000, 1500, 2000);
        assertEquals(0, game.calculateScore());
    }

    private static void seedLevels(String key) {
        java.util.List<LevelBean.LevelModule> levels = new java.util.ArrayList<>();
        // Levels 1 to 10 get difficulty 1, 11 to 20 difficulty 2 and 21 to 30 difficulty 3, all
        // with score 0.
        for (int i = 0; i < 30; i++) levels.add(new LevelBean.LevelModule(i + 1, 0, i < 10 ? 1 : i < 20 ? 2 : 3));
        LevelBean bean = new LevelBean();
        bean.setListData(levels);
        SettingsStore.getDefault().putString(key, new Gson().toJson(bean));
    }

    @Test
    public void threeRoundsInTimeGiveTheResultDialogAndStoreTheBest() throws Exception {
        seedLevels("train_data");
        GuidePrefs.markDone(GuidePrefs.GuideKey.BEAT_TRAIN);
        // Level 21 is index 20 of the stored list, which is read back below.
        BeatTrainingActivity game = beatTraining(3, 21);
        int[] areas = {R.id.red_relat, R.id.yellow_relat, R.id.white_relat};
        for (int round = 0; round < 3; round++) {
            // This test has no instrumented packages, so the game times taps on the real clock and
            // the test sleeps in real time, with 20 s allowed per round.
            long end = System.currentTimeMillis() + 20000;
            // the next round starts (input off), plays its colours, then takes the taps
            while (game.findViewById(R.id.red_relat).isClickable()) {
                assertTrue("no next round", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            while (!game.findViewById(R.id.red_relat).isClickable()) {
                assertTrue("no input after the sequence", System.currentTimeMillis() < end);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            long start = System.currentTimeMillis();
            Object[] colours = game.sequence.toArray();
            for (int i = 0; i < colours.length; i++) {
                // The taps go 300 ms apart from the start; for i = 2 the test sleeps until start +
                // 600.
                long wait = start + 300L * i - System.currentTimeMillis();
                if (wait > 0) Thread.sleep(wait);
                game.findViewById(areas[(Integer) colours[i]]).performClick();
            }
            // Gives the game time to handle the end of the round before the next wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView score = dialog.findViewById(R.id.zhunqueduText);
        int shown = Integer.parseInt(score.getText().toString().replace("%", ""));
        // Real sleeps make the timing vary, so only a passing score of at least 75 is required.
        assertTrue(shown >= 75);
        LevelBean stored = new Gson().fromJson(SettingsStore.getDefault().getString("train_data", ""), LevelBean.class);
        assertEquals(shown, stored.getListData().get(20).getStart(), 0);
        dialog.findViewById(R.id.exit_xunlian).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void imitationScoresEachNoteOnTimeWithTheRightButton() throws Exception {
        GuidePrefs.markDone(GuidePrefs.GuideKey.LISTENING_IMITATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeatTrainingNewActivity.class)
                .putExtra("game", 1).putExtra("nandu", 1).putExtra("guanqia", 1);
        ActivityController<BeatTrainingNewActivity> c = Robolectric.buildActivity(BeatTrainingNewActivity.class, intent).setup();
        controller = c;
        BeatTrainingNewActivity game = c.get();
        // Drops the game's pending callbacks so it cannot move on while the test replaces the
        // sequence.
        game.handler.removeCallbacksAndMessages(null);
        game.sequence.clear();
        game.sequence.addAll(Arrays.asList(0, 1, 1, 0));
        // easy marks: beats 1, 3, 5, 7, all strong, 666 ms apart
        assertEquals(Arrays.asList(666, 666, 666, 666), game.intervals);
        // calculateScore is private here, so it is called by reflection.
        Method score = BeatTrainingNewActivity.class.getDeclaredMethod("calculateScore");
        score.setAccessible(true);

        assertEquals(100, play(game, score, new int[]{0, 1, 1, 0}, 0, 666, 1332, 1998));
        // the third tap 400 ms late, past half an interval
        assertEquals(75, play(game, score, new int[]{0, 1, 1, 0}, 0, 666, 1732, 1998));
        // the right time with the wrong button
        assertEquals(50, play(game, score, new int[]{1, 1, 0, 0}, 0, 666, 1332, 1998));
    }

    /** The games time taps with System.currentTimeMillis: instrumented, that is the looper's clock. */
    static final String NEW_GAME = "com.example.liusheng.metronome.game.BeatTrainingNewActivity", RHYTHM = "com.example.liusheng.metronome.game.rhythm";

    @Test
    @Config(instrumentedPackages = {NEW_GAME, RHYTHM})
    public void followTheBeatScoresTapsInTimeAndThreeRoundsStoreTheBest() throws Exception {
        // Paused frames are needed for run() to step animations and timers along with the looper's
        // clock.
        ShadowChoreographer.setPaused(true);
        seedLevels("train_data2");
        GuidePrefs.markDone(GuidePrefs.GuideKey.WITH_BEAT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeatTrainingNewActivity.class)
                .putExtra("game", 2).putExtra("nandu", 1).putExtra("guanqia", 1);
        ActivityController<BeatTrainingNewActivity> c = Robolectric.buildActivity(BeatTrainingNewActivity.class, intent).setup();
        controller = c;
        BeatTrainingNewActivity game = c.get();
        Method score = BeatTrainingNewActivity.class.getDeclaredMethod("calculateScore");
        score.setAccessible(true);
        // taps 150 ms apart: only the first note counts; the round ends 2664 ms after the first tap and replays
        tapRound(game, 150);
        assertEquals(25, (int) score.invoke(game));
        run(2664);
        // taps on the beat, 666 ms apart, pass; the third pass gives the result dialog
        for (int round = 0; round < 3; round++) tapRound(game, 666);
        run(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.zhunqueduText)).getText().toString());
        LevelBean stored = new Gson().fromJson(SettingsStore.getDefault().getString("train_data2", ""), LevelBean.class);
        // Index 0 is level 1, whose stored best becomes the 100 shown.
        assertEquals(100, stored.getListData().get(0).getStart(), 0);
    }

    /** Waits for the lead-in and the played pattern (2866 + 2664 + 100 ms), then taps its buttons gap ms apart. */
    private static void tapRound(BeatTrainingNewActivity game, long gap) {
        // 6000 ms covers the 5630 ms of lead-in and pattern with room to spare.
        run(6000);
        // A clickable red container means the game now takes taps.
        assertTrue(game.redContainer.isClickable());
        for (Object button : game.sequence.toArray()) {
            // Sequence value 0 is the red button; any other value is the yellow one.
            game.findViewById((Integer) button == 0 ? R.id.red_btn : R.id.yellow_btn).performClick();
            run(gap);
        }
    }

    /**
     * Runs the main looper for ms, a frame at a time, with ShadowChoreographer paused: frames come as the
     * clock passes them (instead of moving it on), so animations and timers keep to the clock.
     */
    static void run(long ms) {
        // The last step takes only the remainder, so the clock moves on by exactly ms in
        // frame-sized steps.
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        for (long t = 0; t < ms; t += frame) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(frame, ms - t)));
    }

    private static int play(BeatTrainingNewActivity game, Method score, int[] buttons, long... times) throws Exception {
        // Resets the beat prompt and plays the intervals, then records each tap both in the prompt
        // and in the lists that calculateScore reads.
        game.beatPromptBelow.reset();
        game.beatPromptBelow.play(game.intervals);
        game.tapButtons.clear();
        game.tapTimes.clear();
        for (int i = 0; i < times.length; i++) {
            game.beatPromptBelow.recordTap(times[i], buttons[i]);
            game.tapButtons.add(buttons[i]);
            game.tapTimes.add(times[i]);
        }
        return (int) score.invoke(game);
    }
}
