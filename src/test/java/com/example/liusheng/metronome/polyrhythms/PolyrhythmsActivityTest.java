/*
 * Tests PolyrhythmsActivity, opened with an intent carrying "key_bpm" and "key_beat_count", by
 * clicking its controls and reading its text views, dialogs and the OboePlayer trigger log. play
 * and assertTimeline form a pair. play runs a background thread that polls
 * ShadowOboePlayer.getTriggers and stamps each new trigger with wall-clock milliseconds from the
 * first, while the test thread toggles playback, sleeps and toggles again. assertTimeline then
 * compares each stamp and slot with an expected table. The tempo tests instead advance the main
 * looper's clock with idleFor, and tearDown stops AutoRateController and destroys the activity so
 * neither carries into the next test.
 */
package com.example.liusheng.metronome.polyrhythms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.MainActivity;
import com.wm.player.OboePlayer;
import com.wm.player.ShadowOboePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.lannonex.LannonexScheduler;
import autorate.AutoRateController;
import util.PrefStore;

/** The polyrhythm screen, started as the beat dialog's entry starts it. */
@RunWith(RobolectricTestRunner.class)
public class PolyrhythmsActivityTest {
    /**
     * Set by open or by the entry test; it stays null in a test that builds no polyrhythm screen,
     * which tearDown checks.
     */
    private ActivityController<PolyrhythmsActivity> controller;

    /**
     * The tempo goes in as a double extra and the beat count as an int.
     */
    private PolyrhythmsActivity open(double bpm, int beats) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolyrhythmsActivity.class)
                .putExtra("key_bpm", bpm).putExtra("key_beat_count", beats);
        controller = Robolectric.buildActivity(PolyrhythmsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void tearDown() {
        // The auto-rate controller is a shared instance, so it is stopped even when the test never
        // started it.
        AutoRateController.getInstance().stop();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(PolyrhythmsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(PolyrhythmsActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Toggles playback on, records each OboePlayer trigger as {ms after the first, slot} for the
     * given time, and toggles it off.
     */
    public static List<long[]> play(Runnable toggle, long ms) throws InterruptedException {
        // the first sound written through the audio stand-in loads its classes; done here, that
        // delays no beat
        OboePlayer player = OboePlayer.getInstance();
        // The warm-up sound goes into slot 0 and fires once, which adds an entry to the trigger
        // log before before is counted.
        player.loadWav(RuntimeEnvironment.getApplication(), R.raw.nosound, 0);
        player.trigger(0);
        player.teardownAudioStreamNative();
        // Triggers already logged, including the warm-up and earlier tests, are skipped by
        // indexing from before.
        int before = ShadowOboePlayer.getTriggers().size();
        List<long[]> seen = new ArrayList<>();
        Thread recorder = new Thread(() -> {
            // start is taken from the first new trigger; later ones are stored relative to it, so
            // triggers seen at 10000 and 10333 ms become 0 and 333.
            long start = 0;
            while (!Thread.currentThread().isInterrupted()) {
                List<Integer> triggers = ShadowOboePlayer.getTriggers();
                // Catches up on every trigger that arrived since the last poll, giving them the
                // same stamp.
                while (before + seen.size() < triggers.size()) {
                    long now = System.nanoTime() / 1000000L;
                    start = seen.isEmpty() ? now : start;
                    seen.add(new long[]{now - start, triggers.get(before + seen.size())});
                }
                try {
                    // Polling every 1 ms keeps a stamp within about a millisecond plus thread
                    // scheduling of the real trigger.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    // An interrupt during sleep ends the thread here; the flag check above covers
                    // an interrupt between sleeps.
                    return;
                }
            }
        });
        // Started before the first toggle so the opening trigger cannot be missed.
        recorder.start();
        toggle.run();
        Thread.sleep(ms);
        recorder.interrupt();
        // Joining before the second toggle means triggers caused by stopping are not recorded, and
        // seen is complete and visible to this thread when returned.
        recorder.join();
        toggle.run();
        return seen;
    }

    public static void assertTimeline(long[][] expected, List<long[]> actual) {
        // Extra triggers after the expected ones are allowed and not checked.
        assertTrue("triggers " + actual.size(), actual.size() >= expected.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals("slot of trigger " + i, expected[i][1], actual.get(i)[1]);
            // never early; late by a loaded machine's scheduling at most
            long late = actual.get(i)[0] - expected[i][0];
            assertTrue("time of trigger " + i + " in " + java.util.Arrays.deepToString(actual.toArray()),
                    late >= -40 && late <= 250);
        }
    }

    @Test
    public void theBeatDialogsEntryOpensItAtTheMetronomesTempoAndBeats() {
        // Stored before MainActivity is built so its setup reads it.
        PrefStore.putBoolean("isPrivacyPolicyAgree", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // paihao opens the beat dialog, whose tv_lannonex_entry starts the polyrhythm screen.
        main.get().findViewById(R.id.paihao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_lannonex_entry).performClick();
        Intent entry = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        assertEquals(PolyrhythmsActivity.class.getName(), entry.getComponent().getClassName());
        // The tempo is read from the entry's extra rather than fixed, and the screen must show it
        // rounded to no decimals.
        double bpm = entry.getDoubleExtra("key_bpm", 0);
        assertEquals(4, entry.getIntExtra("key_beat_count", 0));

        controller = Robolectric.buildActivity(PolyrhythmsActivity.class, entry).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PolyrhythmsActivity a = controller.get();
        assertEquals(String.format(java.util.Locale.US, "%.0f", bpm), text(a, R.id.tv_bpm));
        assertEquals(new metronome.Tempo(metronome.NoteValue._4, bpm).getDescription(), text(a, R.id.tv_bpm_detail));
        assertEquals("4 / 4", text(a, R.id.tv_time_signature));
        assertEquals("3 : 4", text(a, R.id.tv_lannonex));
        assertEquals("4 / 4", text(a, R.id.tv_lannonex_ts));
        // the panel's note rows are drawn once the screen is laid out: 3 outer notes, 4 inner
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.top_outter_note_container)).getChildCount());
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.bottom_inner_note_container)).getChildCount());
    }

    @Test
    public void threeAgainstTwoPlaysOuterAndInnerAtTheirTimes() throws Exception {
        // At 60 bpm a beat lasts 1000 ms; two inner-minus taps take the default 3 : 4 to 3 : 2.
        PolyrhythmsActivity a = open(60, 4);
        click(a, R.id.lannonex_inner_minus);
        click(a, R.id.lannonex_inner_minus);
        assertEquals("3 : 2", text(a, R.id.tv_lannonex));
        // beat dots take the beat's accent (HIGH 3 on the first, LOW 1 after), outer dots MIDDLE 2,
        // inner dots LOW 1; one pass of the dots fills one beat
        assertTimeline(new long[][]{{0, 3}, {333, 2}, {500, 1}, {667, 2}, {1000, 1}, {1333, 2}, {1500, 1}, {1667, 2}},
                play(() -> click(a, R.id.iv_lannonex_play), 2200));
        // The second toggle inside play stops the scheduler.
        assertFalse(LannonexScheduler.getInstance().isRunning());
    }

    @Test
    public void fourAgainstThreeAfterThePanelsSteps() throws Exception {
        PolyrhythmsActivity a = open(60, 4);
        // Outer goes from 3 to 4 and inner from 4 to 3, so outer notes fall every 250 ms and inner
        // every 333 ms within a 1000 ms beat.
        click(a, R.id.lannonex_outter_plus);
        click(a, R.id.lannonex_inner_minus);
        assertEquals("4 : 3", text(a, R.id.tv_lannonex));
        assertTimeline(new long[][]{{0, 3}, {250, 2}, {333, 1}, {500, 2}, {667, 1}, {750, 2}, {1000, 1}},
                play(() -> click(a, R.id.iv_lannonex_play), 1500));
    }

    @Test
    public void configIsSavedOnStopAndRestoredAtTheNewTempo() {
        PolyrhythmsActivity a = open(60, 4);
        click(a, R.id.lannonex_inner_minus);
        // metre_minus takes 4 / 4 to 3 / 4.
        click(a, R.id.metre_minus);
        controller.pause().stop().destroy();
        // The ratio and metre come back from what was saved on stop, while the tempo is the new
        // intent's 90.
        a = open(90, 4);
        assertEquals("3 : 3", text(a, R.id.tv_lannonex));
        assertEquals("3 / 4", text(a, R.id.tv_time_signature));
        assertEquals("90", text(a, R.id.tv_bpm));
    }

    @Test
    public void keypadSetsTheTempoWithinItsRange() {
        PolyrhythmsActivity a = open(60, 4);
        click(a, R.id.tv_bpm);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 500 is out of range, so save leaves the keypad open; clean empties the entry before 120
        // is typed and accepted.
        dialog.findViewById(R.id.tv_num_five).performClick();
        dialog.findViewById(R.id.tv_num_zero).performClick();
        dialog.findViewById(R.id.tv_num_zero).performClick();
        dialog.findViewById(R.id.tv_num_save).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_num_clean).performClick();
        dialog.findViewById(R.id.tv_num_one).performClick();
        dialog.findViewById(R.id.tv_num_two).performClick();
        dialog.findViewById(R.id.tv_num_zero).performClick();
        dialog.findViewById(R.id.tv_num_save).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("120", text(a, R.id.tv_bpm));
        assertEquals("Allegro", text(a, R.id.tv_bpm_detail));
    }

    @Test
    public void tapsSetTheTempoFromTheirInterval() {
        PolyrhythmsActivity a = open(60, 4);
        // idleFor moves the looper's clock 400 ms between taps, so the interval between the three
        // taps is 400 ms.
        for (int i = 0; i < 3; i++) {
            click(a, R.id.tv_lannonex_tap);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        // 400 ms apart is 150 bpm (the clicks themselves take a few ms of the clock)
        int bpm = Integer.parseInt(text(a, R.id.tv_bpm));
        assertTrue("tapped " + bpm, bpm >= 145 && bpm <= 150);
    }

    @Test
    public void autoRateStartsPlayingAndStepsTheTempo() {
        PolyrhythmsActivity a = open(60, 4);
        click(a, R.id.tv_lannonex_auto_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The step button is pressed before start so the chosen step applies from the first
        // change.
        dialog.findViewById(R.id.decreaseBtn3).performClick(); // 4 bpm a step
        dialog.findViewById(R.id.startBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LannonexScheduler.getInstance().isRunning());
        assertTrue(a.findViewById(R.id.iv_lannonex_play).isSelected());
        // Ten seconds of looper time raise the tempo from 60 to 64, one 4 bpm step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("64", text(a, R.id.tv_bpm));
        // Stopping playback also stops the stepping: another ten seconds leave the tempo at 64.
        click(a, R.id.iv_lannonex_play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("64", text(a, R.id.tv_bpm));
    }
}
