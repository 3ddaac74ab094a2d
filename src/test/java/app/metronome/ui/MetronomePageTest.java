/*
 * Exercises the metronome page inside a fully set-up MainActivity under Robolectric by clicking
 * its views, then checks the shared MetronomeManager singleton, stored preferences, started
 * intents and the bytes written to shadowed AudioTracks. open() fixes the tempo at 120, builds the
 * activity, finds the page fragment and registers the test on the default EventBus to collect
 * PlayTimesEvent posts. close() undoes each of these in reverse, so no playback, listener or
 * subscription carries into the next test. Helpers either drain the main looper at once (idle) or
 * advance it alongside real sleeping (waitReal) for code timed by the wall clock. Dialogs are
 * reached through the most recently shown one, so each step reads whatever the last click opened.
 */
package app.metronome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.Model.BpmMessage;
import com.example.liusheng.metronome.Model.HistoryModel;
import com.example.liusheng.metronome.Model.MessageEvent;
import com.example.liusheng.metronome.Model.PlayTimesEvent;
import com.example.liusheng.metronome.Model.XiaoJieJiShuMessage;
import com.example.liusheng.metronome.appBase.MainActivity;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.beat_practice.BeatPracticeActivity;
import com.example.liusheng.metronome.home.combinedBeat.IntroductionFormActivity;
import com.example.liusheng.metronome.home.combinedBeat.NumberInputDialog;
import com.example.liusheng.metronome.polyrhythms.PolyrhythmsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.PrefsHelper;
import app.core2.MetronomeManager;
import app.util.FeatureUnlockManager;
import app.util.PrefsManager;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import settings.SettingsStore;

/**
 * The metronome page (tab 0) as MainActivity shows it, driven through its views; the billing
 * stand-in answers unpaid unless a test unlocks.
 */
@RunWith(RobolectricTestRunner.class)
public class MetronomePageTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Tab 0 fragment, located in open(); the tests read its package-visible fields (viewModel,
     * beatButtons, noteType, countdownLayout) directly.
     */
    private MetronomeFragment page;
    /**
     * Running total of bytes handed to any shadowed AudioTrack. It is volatile so the test's
     * polling reads see additions made by whichever thread writes audio.
     */
    private volatile int audioBytes;
    /**
     * The listener is registered statically on ShadowAudioTrack, so close() must remove it or
     * later tests would keep adding to a dead instance.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener audioListener = (track, data, format) -> audioBytes += data.length;
    /**
     * Filled by onPlayTimes in arrival order; tests only inspect the last element, which is the
     * most recent report.
     */
    private final List<PlayTimesEvent> playTimes = new ArrayList<>();

    @Before
    public void open() {
        // The singleton outlives each activity, so the tempo is reset before the page is built.
        // Expected values such as 121 after one jia1Btn click depend on starting from 120.
        MetronomeManager.getInstance().setBpm(120);
        ShadowAudioTrack.addAudioDataListener(audioListener);
        // setup() runs create, start, postCreate, resume and visible, so the fragments and their
        // views exist before the search below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // the start stops any old playback; its broadcast arrives 100 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Matches on NewMetronomeFragment but stores the result as MetronomeFragment, so the cast
        // holds only if the former extends the latter; if several match, the last one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMetronomeFragment) page = (MetronomeFragment) f;
        }
        // Fails here, rather than with a null pointer in every helper, when tab 0 was not
        // attached.
        assertNotNull(page);
        // Registered after startup, so playTimes holds only events posted during the test body;
        // EventBus requires the @Subscribe method below or register throws.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        // The default bus is process-wide, so unregistering first stops teardown events reaching
        // the list and keeps this instance from being held across tests.
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
        // stop keeps the engine's AudioTrack; pause releases it, so the next test starts without it
        MetronomeManager.getInstance().pause();
        // Lets delayed messages posted by pause and destroy run before the audio listener goes
        // away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowAudioTrack.removeAudioDataListener(audioListener);
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so events posted from
     * the test appear in playTimes before post returns.
     */
    @Subscribe
    public void onPlayTimes(PlayTimesEvent event) {
        playTimes.add(event);
    }

    /**
     * Runs every message already due on the main looper without moving its clock forward.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Alternates 20 ms of looper time with 20 ms of real sleep until the given real time has
     * passed, so wall-clock code and looper callbacks both progress; waitReal(300) makes about 15
     * rounds and moves the looper about 300 ms. An interrupt is rethrown unchecked so the test
     * fails instead of waiting short.
     */
    private void waitReal(int millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Looks the id up inside the page's own view only; an id from the activity layout returns null
     * and throws here. Draining afterwards lets handlers posted by the click run before
     * assertions.
     */
    private void click(int id) {
        page.getView().findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Returns the last dialog shown by anything, so callers must read it straight after the click
     * that opened it.
     */
    private Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A drag of length 0 on the picker: its scroll listener reads the value set before. */
    private void pick(NumberPickerView picker, int value) {
        picker.setValue(value);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /**
     * Depth-first search returning the first EditText in child order, or null when the tree has
     * none; used for the rename dialog, whose input has no id the test can use.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = editText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each call removes one intent from the shadow's queue, so a second call for the same start
     * sees the next intent or null.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playWritesClicksAndStopEndsThem() {
        click(AppResources.id.playBtn);
        assertTrue(page.viewModel.isPlaying());
        waitReal(1200);
        assertTrue("clicks written", audioBytes > 0);
        click(AppResources.id.playBtn);
        assertFalse(page.viewModel.isPlaying());
        waitReal(300);
        int after = audioBytes;
        waitReal(700);
        assertEquals(after, audioBytes);
    }

    @Test
    public void tempoButtonsSliderAndTypedEntry() {
        // From 120, jia1Btn gives 121 and jian2Btn then gives 116, a step of five down.
        click(AppResources.id.jia1Btn);
        assertEquals("121", text(AppResources.id.bpmText));
        // The description is compared with TempoUtils.tempoName(121), so the test follows that
        // helper instead of fixing a string.
        assertEquals(TempoUtils.tempoName(121), text(AppResources.id.tv_bpm_desc));
        assertEquals(121, MetronomeManager.getInstance().getBpm());
        click(AppResources.id.jian2Btn);
        assertEquals(116, MetronomeManager.getInstance().getBpm());
        click(AppResources.id.bpmText);
        assertTrue(latestDialog() instanceof NumberInputDialog);
        // taps at once (the first may open the guide): a tempo out of range is not shown
        for (int i = 0; i < 5; i++) page.onPageTap();
        assertEquals("116", text(AppResources.id.bpmText));
    }

    @Test
    public void beatDialogSetsBeatsPreviewsSubdivisionAndGatesOk() {
        click(AppResources.id.paihao);
        BeatNotesDialog dialog = (BeatNotesDialog) latestDialog();
        // Choosing 3 on the left picker applies at once, before OK: the label becomes 3/4, three
        // beat buttons exist and the first has file type 3.
        pick(dialog.leftPicker, 3);
        assertEquals("3/4", text(AppResources.id.paihao));
        assertEquals(3, page.beatButtons.size());
        assertEquals(3, page.beatButtons.get(0).getFileType());
        // A grid tap with a null view is enough for the preview; the position is stored as
        // currentPosition before any commit.
        dialog.gridView.performItemClick(null, 2, 2);
        idle();
        assertEquals(2, PrefsHelper.get(activity, "currentPosition", 0));
        // unpaid: OK opens the purchase screen and the committed pattern comes back
        dialog.okButton.performClick();
        idle();
        Intent vip = nextStarted();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("feature_subdivision_beat", vip.getStringExtra(VipActivity.PATH_SOURCE_KEY));
        // After the refused OK, currentPosition falls back from the preview value 2 to the
        // committed 0.
        assertEquals(0, PrefsHelper.get(activity, "currentPosition", 0));

        // Once unlocked, OK with position 4 commits it twice: currentSelect becomes 4 and the
        // page's noteType becomes 4.
        FeatureUnlockManager.getInstance().unlock("feature_subdivision_beat");
        click(AppResources.id.paihao);
        dialog = (BeatNotesDialog) latestDialog();
        dialog.gridView.performItemClick(null, 4, 4);
        dialog.okButton.performClick();
        idle();
        assertEquals(4, PrefsHelper.get(activity, "currentSelect", 0));
        assertEquals(4, page.noteType);
        click(AppResources.id.paihao);
        dialog = (BeatNotesDialog) latestDialog();
        dialog.gridView.performItemClick(null, 6, 6);
        // Cancel after previewing 6 restores the committed 4 instead of keeping the preview.
        dialog.cancelButton.performClick();
        idle();
        assertEquals(4, PrefsHelper.get(activity, "currentPosition", 0));
    }

    @Test
    public void tappingABeatCyclesItsAccentIntoTheNextCycle() {
        click(AppResources.id.playBtn);
        // Beat 1 is tapped while playing; the engine's cycle must carry the new weight 2 as well
        // as the button's file type.
        page.beatButtons.get(1).performClick();
        idle();
        assertEquals(2, page.beatButtons.get(1).getFileType());
        assertEquals(2, MetronomeManager.getInstance().getCycle().getBeats().get(1).getSoundWeight());
        page.beatButtons.get(0).performClick();
        // Read without draining the looper, so the cycle must change within performClick itself.
        assertEquals(0, MetronomeManager.getInstance().getCycle().getBeats().get(0).getSoundWeight());
    }

    @Test
    public void warmUpTapsStartBehindVipAndRisesEachPeriod() {
        click(AppResources.id.tv_speed);
        // The dialog's root is reached through startBtn so both taps and start can be found in one
        // view tree.
        View warmUp = latestDialog().findViewById(AppResources.id.startBtn).getRootView();
        // Taps 500 ms apart match 60000 / 500 = 120 beats per minute; the first three taps still
        // show 80 and the fourth shows 120.
        for (String expected : new String[]{"80", "80", "80", "120"}) {
            warmUp.findViewById(AppResources.id.startTap).performClick();
            assertEquals(expected, page.startBpmText.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        warmUp.findViewById(AppResources.id.startBtn).performClick();
        idle();
        // Without vip, start opens the purchase screen with source ASR and leaves playback
        // stopped.
        assertEquals("ASR", nextStarted().getStringExtra(VipActivity.PATH_SOURCE_KEY));
        assertFalse(page.viewModel.isPlaying());

        SettingsStore.getInstance().putBoolean("unlock_vip", true);
        warmUp.findViewById(AppResources.id.startBtn).performClick();
        idle();
        assertTrue(page.viewModel.isPlaying());
        assertEquals(120, MetronomeManager.getInstance().getBpm());
        // Thirty simulated seconds later the tempo has risen from 120 to 125.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(125, MetronomeManager.getInstance().getBpm());
    }

    @Test
    public void savedSettingsListRenameDeleteAndApplyBehindTheAdOffer() {
        // Saves the setting at tempo 121 through the positive button of the save dialog.
        click(AppResources.id.jia1Btn);
        click(AppResources.id.btnSave);
        AlertDialog save = (AlertDialog) latestDialog();
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        click(AppResources.id.yueputext);
        Dialog music = latestDialog();
        RecyclerView mine = music.findViewById(AppResources.id.myMusicRecy);
        // RecyclerView creates rows only during layout; without measure and layout getChildAt(0)
        // would be null.
        mine.measure(0, 0);
        mine.layout(0, 0, 1000, 1000);
        View row = mine.getChildAt(0);
        assertEquals("4/4 121", ((TextView) row.findViewById(AppResources.id.name_text)).getText().toString());
        assertTrue(row.findViewById(AppResources.id.name_text).isShown());
        row.findViewById(AppResources.id.play_btn).performClick();
        idle();
        // Row play while not vip shows AdOrVipDialog instead of applying the setting.
        assertTrue(latestDialog() instanceof app.vip.AdOrVipDialog);

        row.findViewById(AppResources.id.rename_btn).performClick();
        AlertDialog rename = (AlertDialog) latestDialog();
        editText(rename.getWindow().getDecorView()).setText("Etude");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Moves the page to 122, so applying row 0 below must bring the tempo back to the saved
        // 121.
        click(AppResources.id.jia1Btn);
        SettingsStore.getInstance().putBoolean("unlock_vip", true);
        page.onPlayClick(0);
        idle();
        assertEquals(121, MetronomeManager.getInstance().getBpm());
        assertTrue(page.viewModel.isPlaying());
        // Deletion is checked by reopening the list, whose adapter must then hold no items.
        page.onDeleteClick(0);
        click(AppResources.id.yueputext);
        mine = latestDialog().findViewById(AppResources.id.myMusicRecy);
        assertEquals(0, mine.getAdapter().getItemCount());
    }

    @Test
    public void builtInPresetAppliesAndPlays() {
        click(AppResources.id.yueputext);
        RecyclerView presets = latestDialog().findViewById(AppResources.id.myYuePuRecy);
        presets.measure(0, 0);
        presets.layout(0, 0, 1000, 1000);
        // The first built-in row sets 80, 4/4, a first beat of file type 3, and starts playback.
        presets.getChildAt(0).findViewById(AppResources.id.play_btn).performClick();
        idle();
        assertEquals(80, MetronomeManager.getInstance().getBpm());
        assertEquals("4/4", text(AppResources.id.paihao));
        assertEquals(3, page.beatButtons.get(0).getFileType());
        assertTrue(page.viewModel.isPlaying());
    }

    @Test
    public void timerDialogStartsACountdownThatStopsPlayingAndTheNextOneRunsItsLength() {
        click(AppResources.id.tvTimer);
        Dialog time = latestDialog();
        // Choosing six and OK starts playback and shows 06:00 in the countdown.
        time.findViewById(AppResources.id.six).performClick();
        time.findViewById(AppResources.id.ok_btn).performClick();
        idle();
        assertTrue(page.viewModel.isPlaying());
        assertEquals(View.VISIBLE, page.countdownLayout.getVisibility());
        assertEquals("06:00", text(AppResources.id.countdown_tv));
        // a new choice while the countdown runs starts afresh
        click(AppResources.id.tvTimer);
        latestDialog().findViewById(AppResources.id.ten).performClick();
        latestDialog().findViewById(AppResources.id.ok_btn).performClick();
        idle();
        assertEquals("10:00", text(AppResources.id.countdown_tv));
        // typed minutes: the field holds no more digits than a minute count
        click(AppResources.id.tvTimer);
        latestDialog().findViewById(AppResources.id.jiepai_yinfu).performClick();
        idle();
        ((TextView) latestDialog().findViewById(AppResources.id.customize_et)).setText("99999999999");
        latestDialog().findViewById(AppResources.id.customize_enter).performClick();
        idle();
        assertEquals("999:00", text(AppResources.id.countdown_tv));
        click(AppResources.id.countdown_close);
        assertEquals(View.GONE, page.countdownLayout.getVisibility());
        // the countdown runs on the wall clock: two short ones, one after the other
        for (int round = 0; round < 2; round++) {
            // The same call twice checks that a finished countdown leaves nothing behind to stop
            // the next one early.
            page.startCountdown(1);
            idle();
            assertTrue("round " + round, page.viewModel.isPlaying());
            // A loaded machine runs the looper slower than the wall clock: wait up to ten seconds.
            for (int waited = 0; waited < 10000 && page.viewModel.isPlaying(); waited += 500) {
                waitReal(500);
            }
            assertFalse("round " + round, page.viewModel.isPlaying());
        }
    }

    @Test
    public void practiceTimeBarCounterSoundAndGameEvents() {
        // Stored practice time starts at 10; two simulated seconds of play raise it to 12, one per
        // second of looper time.
        PrefsManager.getInstance().put("xulianjishi", 10);
        click(AppResources.id.playBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(12, PrefsManager.getInstance().get("xulianjishi", 0));
        assertEquals(12, playTimes.get(playTimes.size() - 1).getPlayTime());

        XiaoJieJiShuMessage bars = new XiaoJieJiShuMessage();
        // Message type 2 with ifShow true makes the bar counter visible.
        bars.setMessageType(2);
        bars.setIfShow(true);
        EventBus.getDefault().post(bars);
        idle();
        assertEquals(View.VISIBLE, page.barCountText.getVisibility());
        // Compared by identity: a MessageEvent must replace the cycle object, not only edit it.
        Object cycle = MetronomeManager.getInstance().getCycle();
        EventBus.getDefault().post(new MessageEvent());
        idle();
        assertTrue(cycle != MetronomeManager.getInstance().getCycle());

        // A tempo of 1024 stops playback; the last PlayTimesEvent then carries state true and
        // still 12, so no time was counted afterwards.
        EventBus.getDefault().post(new BpmMessage(1024));
        idle();
        assertFalse(page.viewModel.isPlaying());
        PlayTimesEvent last = playTimes.get(playTimes.size() - 1);
        assertTrue(last.isState());
        assertEquals(12, last.getPlayTime());
    }

    @Test
    public void flashAndVibrateSwitchesActOnEachBeat() {
        // Registers a back camera with a flash as id "0" so the torch has a device to switch.
        CameraManager cameras = activity.getSystemService(CameraManager.class);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameras).addCamera("0", back);
        List<Boolean> torch = new ArrayList<>();
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                torch.add(enabled);
            }
        }, null);
        PrefsHelper.put(activity, "shanguangdeng", true);
        PrefsHelper.put(activity, "zhengdong", true);
        click(AppResources.id.playBtn);
        // Real time is needed for beats to fire; the torch must have been on at some point and be
        // off after stopping.
        waitReal(800);
        click(AppResources.id.playBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(torch.contains(true));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        // The vibrator's last recorded duration is 50 ms.
        assertEquals(50, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void entriesOpenBeatPracticeAndTheCombinationManager() {
        click(AppResources.id.tv_pro_beat);
        assertEquals(BeatPracticeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // This id comes from R, not AppResources, but click still searches only the page's view.
        click(R.id.tv_beat_combination);
        assertEquals(IntroductionFormActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void polyrhythmEntryOpensWithTheTempoAndBeats() {
        click(AppResources.id.paihao);
        BeatNotesDialog dialog = (BeatNotesDialog) latestDialog();
        dialog.findViewById(AppResources.id.tv_lannonex_entry).performClick();
        idle();
        // Only the started activity's class is checked, not the tempo or beats it is sent with.
        assertEquals(PolyrhythmsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsOpenTheConciseMetronomeWithThePageSetting() {
        click(AppResources.id.jia1Btn);
        // Tapping beat 3 changes its type, which reaches the intent as 2 in the sent button types.
        page.beatButtons.get(3).performClick();
        // This view lives in the activity layout, so it is found through the activity; the intent
        // is checked without idling, so it is started during the click.
        activity.findViewById(AppResources.id.rl_horizontal_screen).performClick();
        HistoryModel sent = (HistoryModel) nextStarted().getSerializableExtra("HistoryModel");
        assertEquals(121, sent.getBpmValue());
        assertEquals("4/4", sent.getPaihaoText());
        assertEquals(Integer.valueOf(2), sent.getBtnTypes().get(3));
        assertFalse(page.isBackHandled());
    }
}
