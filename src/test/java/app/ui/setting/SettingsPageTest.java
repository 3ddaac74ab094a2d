/*
 * Drives the settings tab of MainActivity under Robolectric and checks what each control stores,
 * posts or starts. open builds MainActivity and clicks relat3 to reach the tab. It then idles the
 * main looper, registers the test on EventBus so onMessage collects posted XiaoJieJiShuMessage
 * events, and empties the started-activity queue. view, click and text look ids up only inside the
 * settings fragment's view, and click idles the looper so posted work has run before any
 * assertion. close undoes the registration, the paid flag and the shared MetronomeManager and
 * native engine state; pay and page are public static so SkinsTest reuses them.
 */
package app.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.PrefsHelper;
import app.core2.MetronomeManager;
import app.metronome.player.EngineFactory;
import app.util.ProductCatalog;
import app.vip.AdOrVipDialog;

import com.android.billingclient.api.BillingClient;
import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.Model.XiaoJieJiShuMessage;
import com.example.liusheng.metronome.appBase.MainActivity;
import com.example.liusheng.metronome.appBase.QuestionnaireActivity;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.setting.MetronomeActivity;
import com.example.liusheng.metronome.setting.skin.SkinActionActivity;
import com.example.liusheng.metronome.setting.theme.SkinListActivity;
import com.example.liusheng.metronome.setting.voice.SoundListChooserActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.velrania.pay.base.google.gbs.GoogleBillingHelper;
import com.velrania.pay.base.iap.IAPCommon;
import com.velrania.pay.base.iap.IAPCommonInitializer;
import com.velrania.pay.base.product.IAPProductResult;
import com.wm.common.feedback.ComplainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import settings.SettingsStore;
import sound.SoundPackRegistry;
import sound.SoundType;

/** The settings page as the user reaches it: MainActivity, tab relat3. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    /**
     * Replaced on every open, so a test that reopens the page must destroy the previous controller
     * itself, or it is never torn down.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Filled by onMessage only while the test is registered, so events posted during
     * MainActivity's startup are never in it.
     */
    private final List<XiaoJieJiShuMessage> messages = new ArrayList<>();

    @Subscribe
    public void onMessage(XiaoJieJiShuMessage message) {
        messages.add(message);
    }

    /**
     * Buys a month through the billing stand-in, which only this call sets to paid; billing
     * starts afresh as in a new process (its singletons outlive a test).
     */
    public static void pay(Activity activity) throws Exception {
        // Each pair is a class and the name of one of its static fields; setting it to null with a
        // null target makes the next getInstance build a new object instead of reusing one left
        // over from an earlier test.
        for (Object[] f : new Object[][]{{IAPCommon.class, "instance"}, {GoogleBillingHelper.class, "instance"},
                {IAPCommonInitializer.class, "iapCommonInterface"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Set before init so the new billing objects see it from the start; close turns it back
        // off.
        BillingClient.setPaidForTest(true);
        List<List<IAPProductResult>> lists = new ArrayList<>();
        // pay reads the result list right after init returns, so it relies on the callback having
        // run by then; the latest list wins.
        IAPCommon.getInstance().init(activity, ProductCatalog.getInstance().getProducts(activity),
                (ok, msg, list) -> lists.add(list));
        // Buys the entry at index 3 of that list; the callback result is ignored and the VIP check
        // below is the only proof of success.
        IAPCommon.getInstance().purchase(activity, lists.get(lists.size() - 1).get(3), (ok, msg, order) -> { });
        assertTrue(IAPCommon.getInstance().isVIP());
    }

    /** The settings page's own view (the other pages have views with the same ids). */
    public static View page(MainActivity main) {
        // Searches the fragments rather than main.findViewById because the other pages hold views
        // with the same ids; the first SettingFragment found is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                return f.getView();
            }
        }
        // Reached when the tab click never attached the settings fragment.
        throw new AssertionError("no settings page");
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(AppResources.id.relat3).performClick();
        // Idling lets the pager switch to the tab and attach its fragment before any lookup.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
        // The empty loop pops every intent started during startup, so started() sees only the
        // intents the test's own clicks cause.
        while (shadowOf(main).getNextStartedActivity() != null) { }
    }

    @After
    public void close() {
        // Guarded because open may fail before it registers, and because the accent test
        // unregisters on its own before reopening.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        BillingClient.setPaidForTest(false);
        controller.pause().stop().destroy();
        // The shared engine outlives the test: the silent-beat and simple-mode switches set it.
        MetronomeManager.getInstance().setLooping(false);
        MetronomeManager.getInstance().setMuted(false);
        // Pausing the native engine and idling once more lets queued engine callbacks finish
        // before the next test builds a new activity.
        EngineFactory.getNativeEngine().pause();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return page(main).findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Each call consumes the next started intent in order, so calls must follow the order of the
     * clicks; it fails with the screen's simple name when nothing was started.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private boolean pref(String key) {
        // The cast requires the key to hold a Boolean; an unset key yields false.
        return (Boolean) PrefsHelper.get(main, key, false);
    }

    @Test
    public void tabThreeShowsTheUnpaidStatusAndOpensEachScreen() {
        open();
        // Clicking relat3 leaves the pager on index 3.
        assertEquals(3, main.viewPager.getCurrentItem());
        // While unpaid, tv_buy shows the no_vip_member text.
        assertEquals(main.getString(AppResources.string.no_vip_member), text(AppResources.id.tv_buy));

        click(AppResources.id.ll_iv_vip);
        // The VIP screen is told it came from "setting_tab".
        assertEquals("setting_tab", started(VipActivity.class).getStringExtra(VipActivity.PATH_SOURCE_KEY));
        click(AppResources.id.yinse);
        started(SoundListChooserActivity.class);
        click(AppResources.id.pifu);
        started(SkinListActivity.class);
        assertEquals(View.GONE, view(AppResources.id.pifutitle_red).getVisibility());
        click(AppResources.id.rl_horizontal_screen);
        started(MetronomeActivity.class);
        click(AppResources.id.rl_satisfaction);
        assertTrue(started(QuestionnaireActivity.class).getBooleanExtra("setting", false));
        click(AppResources.id.rl_imlayout);
        started(ComplainActivity.class);
        // the gallery's pick goes to MainActivity, which opens it in the DIY skin screen
        click(AppResources.id.skin_diy_layout);
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(new LocalMedia("/sdcard/me.png")));
        // receiveResult pairs the gallery's answer with the intent that started it, so
        // MainActivity's result handling runs as it would after a real pick.
        shadowOf(main).receiveResult(started(PictureSelectorActivity.class), Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        assertEquals("/sdcard/me.png", started(SkinActionActivity.class).getStringExtra("url"));
    }

    @Test
    public void volumeAndPlaybackSwitchesAreStoredWhereThePlayersReadThem() {
        open();
        ((SeekBar) view(AppResources.id.seekbar_sound)).setProgress(7);
        assertEquals(7, SettingsStore.getInstance().getInt("volumeUp", 0));
        assertEquals("7", text(AppResources.id.progress));

        // Each toggle is checked against the value read just before it, so the test holds whatever
        // the stored starting value is.
        boolean stop = SettingsPrefs.isStopInBackground();
        click(AppResources.id.switch_background_stop);
        assertEquals(!stop, SettingsPrefs.isStopInBackground());
        boolean pro = SettingsPrefs.isProBeatVisible();
        click(AppResources.id.switch_pro_beat);
        assertEquals(!pro, SettingsPrefs.isProBeatVisible());
        // back on tab 0, the page shows or hides its "Beat practice" entry
        main.findViewById(AppResources.id.relat1).performClick();
        // The visibility follows the value before the toggle: if pro was true the click turned it
        // off, giving INVISIBLE.
        assertEquals(pro ? View.INVISIBLE : View.VISIBLE, main.findViewById(AppResources.id.tv_pro_beat).getVisibility());
        click(AppResources.id.switch_beat_silent);
        assertTrue(SettingsPrefs.isBeatSilent());
        assertEquals(main.getString(AppResources.string.kai), text(AppResources.id.tv_beat_silent_status));
        // The quarter-note radio button clears tempo mode and the bpm button sets it again.
        click(AppResources.id.rb_tempo_mode_quarter_note);
        assertFalse(SettingsPrefs.isTempoMode());
        click(AppResources.id.rb_tempo_mode_bpm);
        assertTrue(SettingsPrefs.isTempoMode());
    }

    @Test
    public void accentBlocksTrainingSimpleModeAndVibrateAreStored() {
        open();
        // zhongyin starts on.
        assertTrue(pref("zhongyin"));
        click(AppResources.id.zhongyinSwitch);
        assertFalse(pref("zhongyin"));
        // reopened, the page keeps the one accent sound that was turned off
        EventBus.getDefault().unregister(this);
        // Destroyed here because open overwrites controller, and close only destroys the last one.
        controller.pause().stop().destroy();
        open();
        assertFalse(((Switch) view(AppResources.id.zhongyinSwitch)).isChecked());
        assertFalse(pref("zhongyin"));
        assertTrue(pref("cizhongyin"));
        // Turning jiepaiSwitch off hides jiepai_view and clears both cizhongyin and qingyin.
        click(AppResources.id.jiepaiSwitch);
        assertEquals(View.GONE, view(AppResources.id.jiepai_view).getVisibility());
        assertFalse(pref("cizhongyin"));
        assertFalse(pref("qingyin"));

        click(AppResources.id.jiezhouxunlianSwitch);
        assertTrue(pref("jiezhouxunlian"));
        // The training switch posts a message of type 1 with ifShow set, and it is the first one
        // received since registration.
        assertEquals(1, messages.get(0).getMessageType());
        assertTrue(messages.get(0).isIfShow());

        // close resets looping and mute on the shared MetronomeManager because this switch and the
        // silent-beat switch change them.
        click(AppResources.id.simpleSwitch);
        assertTrue(pref("simpleSwitch"));
        click(AppResources.id.zhengdongSwitch);
        assertTrue(pref("zhengdong"));
    }

    @Test
    public void barCounterShowsTheAdOrVipPromptToAnUnpaidUser() {
        open();
        // For an unpaid user the switch only raises the prompt: the pref stays false and no
        // message is posted.
        click(AppResources.id.xiaojiejishuSwitch);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdOrVipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pref("xiaojiejishu"));
        assertTrue(messages.isEmpty());
    }

    @Test
    public void flashAsksForTheCameraAndIsStoredOnceGranted() {
        open();
        // Without the camera permission the click only opens a dialog and leaves the pref false.
        click(AppResources.id.shanguangdengSwitch);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pref("shanguangdeng"));

        // Granting only changes what permission checks return, so the test calls
        // onRequestPermissionsResult itself to deliver the answer.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The answer to the activity's request reaches the page through MainActivity.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(pref("shanguangdeng"));
    }

    private void pickHumanVoice(int index) {
        click(AppResources.id.renshenghanpai);
        // The sheet has one row per SoundType plus a final row, so index sounds.size() is that
        // last row.
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(SoundType.sounds.size() + 1, sheet.getListView().getCount());
        shadowOf(sheet).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void humanVoiceSheetIsBehindVipAndItsLastRowTurnsTheVoiceOff() {
        open();
        // Row 0 for an unpaid user starts the VIP screen with source "renshenghp" and selects no
        // voice.
        pickHumanVoice(0);
        assertEquals("renshenghp", started(VipActivity.class).getStringExtra(VipActivity.PATH_SOURCE_KEY));
        assertNull(SoundPackRegistry.getSelectedHumanShout());

        // The final row turns the voice off: the label reads close and simpleSwitch is stored as
        // true.
        pickHumanVoice(SoundType.sounds.size());
        assertEquals(main.getString(AppResources.string.close), text(AppResources.id.renshengtext));
        assertTrue(pref("simpleSwitch"));
    }

    @Test
    public void aPaidUserChoosesTheHumanVoiceTheMetronomeCountsIn() throws Exception {
        open();
        // Paid after the page is open, so the sheet sees the VIP state at pick time; row 1 then
        // selects that voice, shows its label, clears simpleSwitch and shows layout_simpleRSState.
        pay(main);
        pickHumanVoice(1);
        SoundType voice = SoundType.sounds.get(1);
        assertEquals(voice, SoundPackRegistry.getSelectedHumanShout());
        assertEquals(voice.label, text(AppResources.id.renshengtext));
        assertFalse(pref("simpleSwitch"));
        assertEquals(View.VISIBLE, view(AppResources.id.layout_simpleRSState).getVisibility());
    }
}
