/*
 * Robolectric tests of SpectrumActivity's level list and RhythmActivity's score-reading game, with
 * scores kept under "calculatedScore:<index>" in the "game_level_simple_shipu" store. The list
 * test stores two scores, takes rows from the adapter and clicks them to see which page starts.
 * The game test runs with the game packages instrumented, so the looper stepped by
 * BeatGamesTest.run() is the game's clock; tapLine() waits for the moving line, clicks each note's
 * button at set times and lets the line run out. One failed round and three passing ones must give
 * a 100% dialog and a stored best of 100.
 */
package com.example.liusheng.metronome.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.game.guide.GuidePrefs;
import com.example.liusheng.metronome.game.rhythm.RhythmActivity;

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

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import rhythm.Note;
import rhythm.NoteAdapter;

import settings.SettingsStore;

/** The music-score levels (a row opens past a third of the previous score; row 12 is "more") and the score-reading game. */
@RunWith(RobolectricTestRunner.class)
public class SpectrumLevelsTest {
    /**
     * tearDown destroys it without a null check, so both tests must set it.
     */
    private ActivityController<?> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void levelsOpenPastAThirdAndLockedOnesGateOnVip() {
        // 34 for level 1 opens row 1, while 33 for level 2 keeps row 2 locked, so a score must go
        // past a third.
        SettingsStore.getInstance("game_level_simple_shipu").putFloat("calculatedScore:0", 34f);
        SettingsStore.getInstance("game_level_simple_shipu").putFloat("calculatedScore:1", 33f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpectrumActivity.class).putExtra("nandu", "jiandan");
        controller = Robolectric.buildActivity(SpectrumActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.echelonList_new);
        // Rows are taken straight from the adapter, so no layout pass is needed.
        View second = list.getAdapter().getView(1, null, list);
        View third = list.getAdapter().getView(2, null, list);
        assertEquals(1f, second.getAlpha(), 0);
        assertEquals(View.VISIBLE, third.findViewById(R.id.imgLock).getVisibility());
        // Row 12 is the "more" row: it shows its prompt and the adapter disables it.
        View more = list.getAdapter().getView(12, null, list);
        assertEquals(View.VISIBLE, more.findViewById(R.id.tvMorePrompt).getVisibility());
        assertFalse(list.getAdapter().isEnabled(12));

        // The open second row starts RhythmActivity with guanqia 2 and the same "nandu".
        list.performItemClick(second, 1, 1);
        Intent started = shadowOf((SpectrumActivity) controller.get()).getNextStartedActivity();
        assertEquals(RhythmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("guanqia", 0));
        assertEquals("jiandan", started.getStringExtra("nandu"));

        // The locked third row starts VipActivity instead, once the looper has run, naming this
        // page as the source.
        list.performItemClick(third, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf((SpectrumActivity) controller.get()).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SpectrumActivity", started.getStringExtra(VipActivity.PATH_SOURCE_KEY));
    }

    @Test
    @Config(instrumentedPackages = {BeatGamesTest.NEW_GAME, BeatGamesTest.RHYTHM}) // the games' clock is the looper's
    public void scoreReadingHitsInTimeScoreHigherAndThreeRoundsStoreTheBest() throws Exception {
        ShadowChoreographer.setPaused(true);
        GuidePrefs.markDone(GuidePrefs.GuideKey.MUSIC_PRACTICE);
        // An earlier best of 50 is stored, so the final 100 must replace it.
        SettingsStore.getInstance("game_level_simple_shipu").putFloat("calculatedScore:0", 50f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RhythmActivity.class)
                .putExtra("nandu", "jiandan").putExtra("guanqia", 1);
        controller = Robolectric.buildActivity(RhythmActivity.class, intent).setup();
        RhythmActivity game = (RhythmActivity) controller.get();
        NoteAdapter adapter = (NoteAdapter) ((RecyclerView) game.findViewById(R.id.recycler_view)).getAdapter();
        // level 1: four notes ending 1 s apart, each hit with its hand before the line passes its end;
        // taps all in the first second hit only the first note (25%), and the level replays
        tapLine(game, 500, 600, 700, 800);
        // Only the first note counts as hit, and the progress bar stays at 0.
        assertEquals(Arrays.asList(true, false, false, false), adapter.getResults());
        assertEquals(0, ((ProgressBar) game.findViewById(R.id.progressBar)).getProgress());
        game.findViewById(R.id.btn_Action0).performClick(); // a stray tap once the line has run out holds nothing up
        // Taps at 500, 1500, 2500 and 3500 ms fall one per second, hitting every note in all three
        // rounds.
        for (int round = 0; round < 3; round++) tapLine(game, 500, 1500, 2500, 3500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.zhunqueduText)).getText().toString());
        // The stored best is now 100, and the default store's "rhythm_score" holds 1.
        assertEquals(100f, SettingsStore.getInstance("game_level_simple_shipu").getFloat("calculatedScore:0", 0f), 0);
        assertEquals(1, SettingsStore.getDefault().getInt("rhythm_score", 0));
        ((ExecutorService) field(game, "executor")).shutdown();
    }

    /** Waits out the pause and the countdown until the line moves, taps at the given times from then, and lets the line end. */
    private static void tapLine(RhythmActivity game, long... at) throws Exception {
        View line = game.findViewById(R.id.imgIndicator);
        // Waits up to 100 steps of 100 ms for the indicator line to show.
        for (int i = 0; i < 100 && line.getVisibility() != View.VISIBLE; i++) BeatGamesTest.run(100);
        List<?> notes = (List<?>) field(game, "items");
        long now = 0;
        for (int i = 0; i < at.length; i++) {
            // Moves the clock on only by the gap since the last tap, so each tap lands at its
            // offset from when the line appeared.
            BeatGamesTest.run(at[i] - now);
            now = at[i];
            // A note with subdivision 1 takes btn_Action0, and any other note takes btn_Action1.
            game.findViewById(((Note) notes.get(i)).getSubdivision() == 1 ? R.id.btn_Action0 : R.id.btn_Action1).performClick();
        }
        // Runs on to 5100 ms after the line appeared so the line ends before the next round.
        BeatGamesTest.run(5100 - now);
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the target's own class, so the field must be declared
        // there and not in a superclass.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
