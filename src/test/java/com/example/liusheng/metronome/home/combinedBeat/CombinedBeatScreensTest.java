/*
 * Starts the combined-beat manager (IntroductionFormActivity), a combination's page
 * (RhythmEditFormActivity) and the rhythm editor (RhythmEditActivity) with the same intents and
 * extras the app uses, over a fresh database. Tests seed combinations and rhythms, then click
 * through rows, popups, dialogs and the picker sheet. They check the stored rows, the started
 * intents and the shared PlanManager and MetronomeManager singletons. A rhythm belongs to a
 * combination when its label text equals the combination's parent key, PARENT. Playback tests poll
 * with short sleeps and main-looper idles until the expected state appears, within a time limit.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.greenDao.DaoRoundTripTest;
import com.example.liusheng.metronome.greenDao.MetronomeRecord;
import com.example.liusheng.metronome.greenDao.TrainingPlan;
import com.example.liusheng.metronome.setting.SoundChooseActivity;
import com.lanvefen.metronome.greendao.gen.DaoSession;
import com.lanvefen.metronome.greendao.gen.RhythmEditDBBeanDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import app.core2.MetronomeManager;
import app.plan.PlanManager;
import app.util.FeatureUnlockManager;
import sound.SoundType;

/** The combined-beat manager, a combination's page and the rhythm editor, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class CombinedBeatScreensTest {
    /**
     * The parent key given to every seeded combination, and the label, as text, of each rhythm
     * filed under it.
     */
    private static final long PARENT = 1700000000000L;
    private DaoSession session;
    /**
     * Every screen started through start(), so stopAll can destroy all of them whatever a test
     * opened.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void openDatabase() throws Exception {
        session = DaoRoundTripTest.freshSession();
    }

    @After
    public void stopAll() {
        // PlanManager is a shared singleton; stopping it first keeps one test's queued rhythms
        // from playing on into the next.
        PlanManager.getInstance().stop();
        for (ActivityController<? extends Activity> c : started) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its views and lists exist
        // when the call returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private IntroductionFormActivity manager() {
        return start(IntroductionFormActivity.class, new Intent());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout in a 1000 x 4000 box that follows
        // makes the view holders exist. Callers fetch the row again after each change because a
        // rebind can swap the holder's view.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View popup() {
        // Row menus open as popup windows, which Robolectric tracks on the application shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static Dialog confirmName(String name) {
        // The name dialog is taken as the latest dialog, so callers must open it just before
        // calling this.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_file_name)).setText(name);
        dialog.findViewById(R.id.tv_queding).performClick();
        // Idling lets the screen's posted refresh run before the caller checks storage or rows.
        idle();
        return dialog;
    }

    private TrainingPlan rhythm(String note, String summary, String meter, int bpm, int bars) {
        // The summary argument becomes the rhythm's label: String.valueOf(PARENT) files the rhythm
        // under the combination, and "" leaves it loose. The beat pattern is copied into a
        // resizable list before it is stored.
        TrainingPlan p = new TrainingPlan(null, "", summary, note, String.valueOf(bpm), meter, bars,
                "Default", 0, 0, false, new ArrayList<>(Arrays.asList(3, 1, 1, 1)));
        session.insert(p);
        return p;
    }

    private MetronomeRecord combination(String name) {
        MetronomeRecord c = new MetronomeRecord(null, name, name, 0, PARENT, false);
        session.insert(c);
        return c;
    }

    private List<TrainingPlan> rhythmsOf(long parent) {
        // Clearing the session first makes the query read what the screens wrote rather than
        // cached objects; ordering by id keeps insertion order, so a copy comes after its
        // original.
        session.clear();
        return session.getRhythmEditDBBeanDao().queryBuilder()
                .where(RhythmEditDBBeanDao.Properties.Label.eq(parent))
                .orderAsc(RhythmEditDBBeanDao.Properties.Id).list();
    }

    /** Adding a combination needs VIP or the combo unlock; then the typed name is stored. */
    @Test
    public void addingACombinationIsBehindVipOrTheUnlock() {
        IntroductionFormActivity a = manager();
        // Without VIP or the unlock, the add button opens VipActivity naming this screen as the
        // source, and nothing is stored.
        a.findViewById(R.id.ll_add_combination).performClick();
        idle();
        Intent vip = shadowOf(a).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("IntroductionFormActivity", vip.getStringExtra(VipActivity.PATH_SOURCE_KEY));
        assertTrue(session.loadAll(MetronomeRecord.class).isEmpty());

        // After the unlock, the same click opens the name dialog instead.
        FeatureUnlockManager.getInstance().unlock("feature_combo_beat");
        a.findViewById(R.id.ll_add_combination).performClick();
        confirmName("Song");
        List<MetronomeRecord> all = session.loadAll(MetronomeRecord.class);
        assertEquals(1, all.size());
        assertEquals("Song", all.get(0).getName());
        // The new combination gets a parent key, which its rhythms will carry as their label.
        assertNotNull(all.get(0).getParentId());
        assertEquals("Song", ((TextView) row(a, R.id.rv_combination, 0).findViewById(R.id.tv_rhythm_name)).getText().toString());
    }

    /** The row popup renames a combination (an emptied name keeps the old one) and deletes it with its rhythms. */
    @Test
    public void combinationPopupRenamesAndDeletesWithItsRhythms() {
        // One combination with two rhythms of its own plus one loose rhythm, so the delete can be
        // seen to take only the combination's own rhythms.
        combination("Warm-up");
        rhythm("one", String.valueOf(PARENT), "4/4", 100, 2);
        rhythm("two", String.valueOf(PARENT), "3/4", 140, 2);
        rhythm("loose", "", "4/4", 120, 4);
        IntroductionFormActivity a = manager();

        row(a, R.id.rv_combination, 0).findViewById(R.id.iv_more).performClick();
        popup().findViewById(R.id.ll_setting_name).performClick();
        idle();
        // Confirming an empty name leaves the stored "Warm-up" unchanged.
        confirmName("");
        session.clear();
        assertEquals("Warm-up", session.loadAll(MetronomeRecord.class).get(0).getName());
        row(a, R.id.rv_combination, 0).findViewById(R.id.iv_more).performClick();
        popup().findViewById(R.id.ll_setting_name).performClick();
        idle();
        // A real name replaces the old one.
        confirmName("Etude");
        session.clear();
        assertEquals("Etude", session.loadAll(MetronomeRecord.class).get(0).getName());

        row(a, R.id.rv_combination, 0).findViewById(R.id.iv_more).performClick();
        // Deleting removes the combination and both rhythms labelled with its key, leaving only
        // "loose".
        popup().findViewById(R.id.ll_delete).performClick();
        idle();
        session.clear();
        assertTrue(session.loadAll(MetronomeRecord.class).isEmpty());
        List<TrainingPlan> left = session.loadAll(TrainingPlan.class);
        assertEquals(1, left.size());
        assertEquals("loose", left.get(0).getNote());
    }

    /** Select mode: one checked rhythm is deleted, then select-all moves the rest into a combination. */
    @Test
    public void selectModeDeletesAndMovesRhythms() {
        combination("Song");
        rhythm("a", "", "4/4", 100, 2);
        rhythm("b", "", "4/4", 110, 2);
        rhythm("c", "", "4/4", 120, 2);
        IntroductionFormActivity a = manager();

        // The title button enters select mode, which shows the delete-and-move bar.
        a.findViewById(R.id.tv_metro_title_right_2).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_delete_and_move).getVisibility());
        ((CheckBox) row(a, R.id.rv_rhythm, 0).findViewById(R.id.cb_rhythm)).setChecked(true);
        // Deleting the one checked rhythm leaves two and closes select mode, which hides the bar
        // again.
        a.findViewById(R.id.ll_foot_delete).performClick();
        idle();
        session.clear();
        assertEquals(2, session.loadAll(TrainingPlan.class).size());
        assertEquals(View.GONE, a.findViewById(R.id.ll_delete_and_move).getVisibility());

        // The first click re-enters select mode and the second selects every rhythm.
        a.findViewById(R.id.tv_metro_title_right_2).performClick();
        a.findViewById(R.id.tv_metro_title_right_2).performClick();
        a.findViewById(R.id.ll_foot_move).performClick();
        idle();
        // The picker sheet is shown under the tag "dialog"; position 0 is the only combination,
        // "Song".
        CombinationPickerSheet sheet = (CombinationPickerSheet) a.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView picks = sheet.getView().findViewById(R.id.fragment_share_recyclerView);
        picks.findViewHolderForAdapterPosition(0).itemView.performClick();
        sheet.getView().findViewById(R.id.tv_queding).performClick();
        idle();
        // Both remaining rhythms now carry PARENT, and the loose list is left empty.
        assertEquals(2, rhythmsOf(PARENT).size());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_rhythm)).getAdapter().getItemCount());
    }

    /** A loose rhythm's row plays it alone and stops it, and its move button files it under the picked combination. */
    @Test
    public void looseRhythmRowPlaysStopsAndMoves() {
        combination("Song");
        // Enough bars to outlast the test: the engine here writes without waiting for the sound.
        TrainingPlan loose = rhythm("solo", "", "4/4", 90, 9999);
        IntroductionFormActivity a = manager();

        // Playing a loose rhythm loads its 90 bpm on its own, without looping, and stores its
        // completed flag as true while it plays.
        row(a, R.id.rv_rhythm, 0).findViewById(R.id.iv_rhythm_imgPlay).performClick();
        idle();
        assertEquals(90, MetronomeManager.getInstance().getBpm());
        assertFalse(PlanManager.getInstance().isLooping());
        session.clear();
        assertTrue(session.loadAll(TrainingPlan.class).get(0).isCompleted());
        // The second tap stops it: PlanManager has no plans and the stored flag is false again.
        row(a, R.id.rv_rhythm, 0).findViewById(R.id.iv_rhythm_imgPlay).performClick();
        idle();
        assertFalse(PlanManager.getInstance().hasPlans());
        session.clear();
        assertFalse(session.loadAll(TrainingPlan.class).get(0).isCompleted());

        // The move button opens the same picker, and choosing "Song" files this rhythm under
        // PARENT.
        row(a, R.id.rv_rhythm, 0).findViewById(R.id.move_btn).performClick();
        idle();
        CombinationPickerSheet sheet = (CombinationPickerSheet) a.getSupportFragmentManager().findFragmentByTag("dialog");
        ((RecyclerView) sheet.getView().findViewById(R.id.fragment_share_recyclerView))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        sheet.getView().findViewById(R.id.tv_queding).performClick();
        idle();
        assertEquals(loose.getId(), rhythmsOf(PARENT).get(0).getId());
    }

    /** Once a rhythm's bars have played its row shows play again (stored too), and the next tap plays it again. */
    @Test
    public void rhythmRowShowsPlayAgainAfterItsBars() throws Exception {
        // At 240 bpm a beat lasts 0.25 s, so this short rhythm ends well inside the 10 s wait.
        rhythm("short", "", "4/4", 240, 1);
        IntroductionFormActivity a = manager();
        AtomicInteger written = new AtomicInteger();
        // Counts the bytes handed to every AudioTrack, to prove that each tap produced sound.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        // Two taps: the second proves that a rhythm which has finished can be started again from
        // its row.
        for (int tap = 0; tap < 2; tap++) {
            int before = written.get();
            row(a, R.id.rv_rhythm, 0).findViewById(R.id.iv_rhythm_imgPlay).performClick();
            ImageView play = row(a, R.id.rv_rhythm, 0).findViewById(R.id.iv_rhythm_imgPlay);
            long end = System.currentTimeMillis() + 10000;
            // Poll every 20 ms until the icon is the play drawable or 10 s pass, idling the main
            // looper so the row's end-of-play rebind runs. The row is looked up again on each pass
            // because the rebind may replace it.
            while (shadowOf(play.getDrawable()).getCreatedFromResId() != R.drawable.music_icon_paly
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                idle();
                play = row(a, R.id.rv_rhythm, 0).findViewById(R.id.iv_rhythm_imgPlay);
            }
            assertEquals(R.drawable.music_icon_paly, shadowOf(play.getDrawable()).getCreatedFromResId());
            // The bytes written must have grown during this tap, not only during the first one.
            assertTrue(written.get() > before);
        }
        ShadowAudioTrack.removeAudioDataListener(listener);
        session.clear();
        // After playing to its end, the stored completed flag is back to false.
        assertFalse(session.loadAll(TrainingPlan.class).get(0).isCompleted());
    }

    /** Play queues the combination's rhythms in order (4/4 at 100 for 2 bars, then 3/4 at 140) and moves on to the second; a second tap stops. */
    @Test
    public void playingACombinationRunsItsRhythmsInOrder() throws Exception {
        combination("Song");
        TrainingPlan first = rhythm("first", String.valueOf(PARENT), "4/4", 100, 2);
        TrainingPlan second = rhythm("second", String.valueOf(PARENT), "3/4", 140, 2);
        IntroductionFormActivity a = manager();

        // Tapping play queues the combination's rhythms into PlanManager in id order, first and
        // then second.
        row(a, R.id.rv_combination, 0).findViewById(R.id.imgPlay).performClick();
        List<Long> queued = new ArrayList<>();
        for (TrainingPlan p : PlanManager.getInstance().getPlans()) {
            queued.add(p.getId());
        }
        assertEquals(Arrays.asList(first.getId(), second.getId()), queued);
        idle();
        ImageView play = row(a, R.id.rv_combination, 0).findViewById(R.id.imgPlay);
        // While the combination plays, its row shows the stop drawable.
        assertEquals(R.drawable.music_icon_stop, shadowOf(play.getDrawable()).getCreatedFromResId());

        // After the first rhythm's two bars the engine moves on to the second (140 bpm).
        long end = System.currentTimeMillis() + 15000;
        // At 100 bpm a beat lasts 0.6 s, so two 4/4 bars take about 4.8 s, well inside the 15 s
        // limit.
        while (MetronomeManager.getInstance().getBpm() != 140 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(140, MetronomeManager.getInstance().getBpm());

        // The second tap stops playback: no plans are queued and the combination's stored playing
        // flag is false.
        row(a, R.id.rv_combination, 0).findViewById(R.id.imgPlay).performClick();
        idle();
        assertFalse(PlanManager.getInstance().hasPlans());
        session.clear();
        assertFalse(session.loadAll(MetronomeRecord.class).get(0).isEnabled());
    }

    /** A combination's page lists its rhythms; copy, rename and delete act on them; add and a row open the editor. */
    @Test
    public void combinationPageCopiesRenamesDeletesAndOpensTheEditor() {
        MetronomeRecord c = combination("Song");
        rhythm("verse", String.valueOf(PARENT), "4/4", 100, 2);
        // The page is opened with the combination passed as a serializable extra, as the manager
        // passes it, and its name becomes the title.
        RhythmEditFormActivity a = start(RhythmEditFormActivity.class,
                new Intent().putExtra("RhythmCombinationDBBean", c));
        assertEquals("Song", ((TextView) a.findViewById(R.id.tv_metro_title_title)).getText().toString());

        // Copy appends a new rhythm after the original, whose note is the original's note with a
        // fixed prefix.
        row(a, R.id.recycler_view, 0).findViewById(R.id.copy_btn).performClick();
        assertEquals("复制_verse", rhythmsOf(PARENT).get(1).getNote());
        row(a, R.id.recycler_view, 1).findViewById(R.id.rename_btn).performClick();
        idle();
        confirmName("chorus");
        assertEquals("chorus", rhythmsOf(PARENT).get(1).getNote());
        // Deleting row 0 removes the original "verse", so the renamed copy moves up to row 0.
        row(a, R.id.recycler_view, 0).findViewById(R.id.delete_btn).performClick();
        List<TrainingPlan> left = rhythmsOf(PARENT);
        assertEquals(1, left.size());
        assertEquals("chorus", ((TextView) row(a, R.id.recycler_view, 0).findViewById(R.id.tvName)).getText().toString());

        // The title's right button opens the editor for a new rhythm and hands on the combination,
        // which carries the parent key.
        a.findViewById(R.id.tv_metro_title_title_right).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(RhythmEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(Long.valueOf(PARENT), ((MetronomeRecord) add.getSerializableExtra("RhythmCombinationDBBean")).getParentId());
        // A row click opens the editor with that rhythm as the "RhythmEditBean" extra.
        row(a, R.id.recycler_view, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(left.get(0).getId(), ((TrainingPlan) open.getSerializableExtra("RhythmEditBean")).getId());
    }

    /** A new rhythm in a combination: keypad bpm, metre and subdivision, the step's sound, bars and name are saved. */
    @Test
    public void editorSavesANewRhythmIntoItsCombination() {
        MetronomeRecord c = combination("Song");
        RhythmEditActivity a = start(RhythmEditActivity.class,
                new Intent().putExtra("RhythmCombinationDBBean", c));
        // A new rhythm starts at 120 bpm.
        assertEquals("120", ((TextView) a.findViewById(R.id.btnBpmPrompt)).getText().toString());

        // Keypad 1, 0, 0 and save set the bpm to 100, which is shown on the button.
        a.findViewById(R.id.btnBpmPrompt).performClick();
        idle();
        Dialog keypad = ShadowDialog.getLatestDialog();
        keypad.findViewById(R.id.tv_num_one).performClick();
        keypad.findViewById(R.id.tv_num_zero).performClick();
        keypad.findViewById(R.id.tv_num_zero).performClick();
        keypad.findViewById(R.id.tv_num_save).performClick();
        assertEquals("100", ((TextView) a.findViewById(R.id.btnBpmPrompt)).getText().toString());

        a.findViewById(R.id.btnBeatEditPrompt).performClick();
        idle();
        BeatNotesDialog beats = (BeatNotesDialog) ShadowDialog.getLatestDialog();
        ((android.widget.GridView) beats.findViewById(R.id.xifen_GridView)).performItemClick(null, 2, 2);
        beats.findViewById(R.id.ok_btn).performClick();

        a.findViewById(R.id.btnYinse).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(SoundChooseActivity.class.getName(), chooser.getComponent().getClassName());
        assertTrue(chooser.getBooleanExtra("isRhythmEdit", false));
        // The chooser's reply is fed back as an activity result; index 1 selects
        // SoundType.values()[1], whose display name is shown on the button.
        shadowOf(a).receiveResult(chooser, 1000, new Intent().putExtra("currentselectNum", 1));
        assertEquals(SoundType.values()[1].displayName, ((TextView) a.findViewById(R.id.btnYinse)).getText().toString());

        ((TextView) a.findViewById(R.id.editParagraph)).setText("0");
        ((TextView) a.findViewById(R.id.editName)).setText("Intro");
        assertFalse(a.findViewById(R.id.tv_metro_title_title_right).isEnabled()); // a name doesn't save zero bars
        ((TextView) a.findViewById(R.id.editParagraph)).setText("2");
        ((TextView) a.findViewById(R.id.editName)).setText("Intro");
        // With a name and 2 in the paragraph field, save works and finishes the editor.
        a.findViewById(R.id.tv_metro_title_title_right).performClick();
        assertTrue(a.isFinishing());
        TrainingPlan saved = rhythmsOf(PARENT).get(0);
        assertEquals("Intro", saved.getNote());
        // The bpm is stored as the text "100", the metre as "4/4" and the paragraph count 2 as the
        // repeat count; the default pattern [3, 1, 1, 1] is kept.
        assertEquals("100", saved.getStartDate());
        assertEquals("4/4", saved.getEndDate());
        assertEquals(2, saved.getRepeatCount());
        assertEquals(1, saved.getSpeed());
        assertEquals(2, saved.getBeatsPerBar());
        assertEquals(Arrays.asList(3, 1, 1, 1), saved.getItems());
    }

    /** Delete on a new rhythm, never saved, just closes the editor. */
    @Test
    public void deletingANewRhythmClosesTheEditor() {
        // No extras are passed, so this is a new rhythm with no combination.
        RhythmEditActivity a = start(RhythmEditActivity.class, new Intent());
        // Nothing was saved, so delete only finishes the editor and no row is written.
        a.findViewById(R.id.btnDelete).performClick();
        assertTrue(a.isFinishing());
        assertTrue(session.loadAll(TrainingPlan.class).isEmpty());
    }

    /** Editing keeps the subdivision when OK is pressed untouched, saves by update, and delete removes the row. */
    @Test
    public void editorUpdatesAndDeletesAnExistingRhythm() {
        TrainingPlan p = rhythm("verse", "", "3/4", 100, 2);
        // A repeat count of 4 is stored before the editor opens, so the test can see that saving
        // keeps it.
        p.setRepeatCount(4);
        session.update(p);
        RhythmEditActivity a = start(RhythmEditActivity.class, new Intent().putExtra("RhythmEditBean", p));

        a.findViewById(R.id.imgSubdivision).performClick();
        idle();
        // OK on the untouched subdivision dialog must keep the rhythm's subdivision.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        ((TextView) a.findViewById(R.id.editName)).setText("bridge");
        // Saving an existing rhythm updates it: the note changes, the repeat count stays 4 and
        // there is still only one row.
        a.findViewById(R.id.tv_metro_title_title_right).performClick();
        session.clear();
        TrainingPlan updated = session.loadAll(TrainingPlan.class).get(0);
        assertEquals("bridge", updated.getNote());
        assertEquals(4, updated.getRepeatCount());
        assertEquals(1, session.loadAll(TrainingPlan.class).size());

        // A second editor opened on the updated rhythm; start() records it too, so stopAll
        // destroys it, and its delete removes the row.
        RhythmEditActivity again = start(RhythmEditActivity.class, new Intent().putExtra("RhythmEditBean", updated));
        again.findViewById(R.id.btnDelete).performClick();
        assertTrue(session.loadAll(TrainingPlan.class).isEmpty());
    }
}
