/*
 * Starts each screen the settings page leads to through start, which keeps the controller so close
 * can tear down whichever activity the test opened. Tests tap rows in lists after forcing a
 * layout, press confirm buttons, and then check shared state: SoundConfigs, SoundPrefs and
 * SoundPackRegistry, SettingsStore, and the MetronomeManager singleton. close also clears the
 * billing test flag and pauses the native engine, so paid state and a playing track do not carry
 * into the next test. Every test opens exactly one screen, so close always has a controller to
 * destroy.
 */
package app.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.SoundPrefs;
import app.metronome.player.EngineFactory;
import app.core2.MetronomeManager;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.Model.HistoryModel;
import com.example.liusheng.metronome.appBase.QuestionnaireActivity;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.setting.MetronomeActivity;
import com.example.liusheng.metronome.setting.SoundChooseActivity;
import com.example.liusheng.metronome.setting.voice.SoundListChooserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import settings.SettingsStore;
import sound.SoundPackRegistry;
import sound.SoundType;
import soundconfig.SoundConfigs;

import java.util.List;

/** The screens the settings page opens: the sound choosers, the questionnaire, the concise metronome. */
@RunWith(RobolectricTestRunner.class)
public class SoundAndMoreScreensTest {
    /**
     * A wildcard type so start can keep the controller of any activity; it holds the one the
     * current test started.
     */
    private ActivityController<? extends Activity> controller;

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives create, start and resume, so the screen's views and lists exist when start
        // returns.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        controller = c;
        return c.get();
    }

    @After
    public void close() {
        // Clears a paid state a test may have set, such as the one the sound chooser test sets
        // through SettingsPageTest.pay.
        com.android.billingclient.api.BillingClient.setPaidForTest(false);
        controller.pause().stop().destroy();
        // The pages woke the shared engine: its track goes, as when playing stops.
        EngineFactory.getNativeEngine().pause();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // A RecyclerView binds no rows until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null. The 1080 by 4000 frame leaves room for
        // the rows the tests tap.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Maps a SoundType to its row in the beat-sound list by counting the earlier types that are
     * not in SoundType.sounds. For example, with values A, B and C where only B is a voice sound,
     * C is row 1. The loop finds every constant, so the AssertionError is reached only for null.
     */
    private static int voiceRow(SoundType type) {
        int row = 0;
        for (SoundType t : SoundType.values()) {
            if (t == type) {
                return row;
            }
            if (!SoundType.sounds.contains(t)) {
                row++;
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void soundChooserSavesOnlyForAPaidUserAndTheMetronomeTakesTheChoice() throws Exception {
        SoundListChooserActivity chooser = start(SoundListChooserActivity.class, new Intent());
        // Recorded so the check after the unpaid tap can show the beat sound was left unchanged.
        SoundType before = SoundConfigs.getBeatSound();
        tapRow(chooser, AppResources.id.rv_voice_list, 2);
        chooser.findViewById(AppResources.id.riv_complete).performClick();
        // For an unpaid user, complete opens VipActivity with this screen's name as the source
        // instead of saving, and the chooser stays open.
        Intent vip = shadowOf(chooser).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("SoundListChooserActivity", vip.getStringExtra(VipActivity.PATH_SOURCE_KEY));
        assertEquals(before, SoundConfigs.getBeatSound());
        assertFalse(chooser.isFinishing());

        SettingsPageTest.pay(chooser);
        // After paying, the rows are tapped again, this time in both lists: row 2 of the beat
        // sounds and row 0 of the voice sounds.
        tapRow(chooser, AppResources.id.rv_voice_list, 2);
        tapRow(chooser, AppResources.id.rv_human_voice_list, 0);
        chooser.findViewById(AppResources.id.riv_complete).performClick();
        assertTrue(chooser.isFinishing());
        // voiceRow turns the saved beat sound back into its list row, which must be the tapped row
        // 2.
        assertEquals(2, voiceRow(SoundConfigs.getBeatSound()));
        assertEquals(SoundType.sounds.get(0), SoundConfigs.getVoiceSound());
    }

    @Test
    public void rhythmStepSoundGoesBackAsResultAndLeavesTheGlobalSound() {
        // The global sound is set to 1 so the test can show that a rhythm-step choice leaves it
        // alone.
        SoundPrefs.setSoundId(1);
        Intent intent = new Intent().putExtra("isRhythmEdit", true);
        SoundChooseActivity screen = start(SoundChooseActivity.class, intent);
        ListView list = screen.findViewById(AppResources.id.soundList);
        // Position 4 and id 4 select the fifth sound in the list.
        list.performItemClick(null, 4, 4);
        screen.findViewById(AppResources.id.ok_btn).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // The choice goes back to the caller as result code 1000 with the position 4 in
        // "currentselectNum".
        assertEquals(1000, shadow.getResultCode());
        assertEquals(4, shadow.getResultIntent().getIntExtra("currentselectNum", -1));
        assertTrue(screen.isFinishing());
        // The selected timbre is still the type at index 1, matching the sound id set before the
        // screen opened.
        assertEquals(SoundType.values()[1], SoundPackRegistry.getSelectedTimbre());
    }

    @Test
    public void questionnaireClosesAfterTheLastAnswer() {
        QuestionnaireActivity screen = start(QuestionnaireActivity.class, new Intent().putExtra("setting", true));
        RecyclerView list = screen.findViewById(AppResources.id.rv_questionnaire_detail);
        int rows = list.getAdapter().getItemCount();
        // 14 questions; each loop pass answers one and checks that the finished flag is still
        // unset beforehand.
        assertEquals(14, rows);
        for (int i = 0; i < rows; i++) {
            assertFalse(SettingsStore.getInstance().getBoolean("key_questionnaire_finished", false));
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            // Always position 0: each answer removes the answered row, as the count check below
            // shows, so the next question moves to the top. Even passes tap yes and odd passes tap
            // no.
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            row.findViewById(i % 2 == 0 ? com.example.liusheng.metronome.R.id.tv_question_yes : com.example.liusheng.metronome.R.id.tv_question_no).performClick();
            assertEquals(rows - i - 1, list.getAdapter().getItemCount());
        }
        assertTrue(SettingsStore.getInstance().getBoolean("key_questionnaire_finished", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void conciseMetronomeStepsTheSharedTempo() {
        // The tempo lives in the shared manager; it is read before the screen opens and set back
        // at the end so later tests start from it.
        int bpm = MetronomeManager.getInstance().getBpm();
        HistoryModel page = new HistoryModel();
        page.setPaihaoText("5/8");
        // A 5/8 page with five beat types; the one at index 2 is 2.
        page.setBtnTypes(List.of(3, 1, 2, 1, 1));
        MetronomeActivity screen = start(MetronomeActivity.class, new Intent().putExtra("HistoryModel", page));
        TextView text = screen.findViewById(AppResources.id.bpmText);
        assertEquals(String.valueOf(bpm), text.getText().toString());
        screen.findViewById(AppResources.id.jia1Btn).performClick();
        screen.findViewById(AppResources.id.jia1Btn).performClick();
        screen.findViewById(AppResources.id.jian1Btn).performClick();
        // Plus, plus, minus leaves the tempo one above its start, and the label shows the same
        // value.
        assertEquals(bpm + 1, MetronomeManager.getInstance().getBpm());
        assertEquals(String.valueOf(bpm + 1), text.getText().toString());
        assertNotNull(((android.widget.ImageView) screen.findViewById(AppResources.id.xifenjiepai)).getDrawable());
        MetronomeManager.getInstance().setBpm(20);
        screen.findViewById(AppResources.id.jian1Btn).performClick();
        // After a minus at 20 the label still reads 20, so the step stops there.
        assertEquals("20", text.getText().toString());
        // play gives the engine the page's beats, though the metronome page has not played
        screen.findViewById(AppResources.id.playBtn).performClick();
        // Pressing play hands the page's cycle to the engine: five beats, note value 8, and beat 2
        // with weight 2, taken from the type at index 2 of the list.
        assertEquals(5, MetronomeManager.getInstance().getCycle().getBeats().size());
        assertEquals(8, MetronomeManager.getInstance().getCycle().getNote());
        assertEquals(2, MetronomeManager.getInstance().getCycle().getBeats().get(2).getSoundWeight());
        MetronomeManager.getInstance().setBpm(bpm);
    }
}
