/*
 * Hosts the tuner fragment that FragmentFactory returns in a bare FragmentActivity, with
 * ToneSource supplying the AudioRecord samples. Tests click string buttons, feed a frequency, and
 * poll the main looper until the page shows a tuned state or a high or low marker. open sets the
 * tone to silence before the activity starts, so nothing is heard until hear picks a frequency.
 * close destroys the host and clears the AudioRecord source so a later test's recorder starts from
 * a new provider.
 */
package app.tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.fragment.FragmentFactory;
import app.fragment.FragmentListener;
import app.pitch.ToneSource;
import app.state.AppContext;
import app.state.TunerViewModel;

import com.garteto.tuner.AppResources;
import com.garteto.tuner.R;
import com.garteto.tuner.UsageActivity;
import com.garteto.tuner.fragment.TunerFragment;
import com.garteto.tuner.view.TunerSelBtn;

import config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.function.BooleanSupplier;

/**
 * The tuner page as MainActivity gets it from FragmentFactory, in a plain host activity, with a
 * tone on the microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class TunerPageTest {
    private FragmentActivity host;
    private ActivityController<FragmentActivity> controller;
    private TunerFragment page;

    /**
     * With micGranted false, RECORD_AUDIO stays ungranted and the page asks for it on start, which
     * the permission test relies on.
     */
    private void open(boolean micGranted) {
        Application app = RuntimeEnvironment.getApplication();
        if (micGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // Silence first: ToneSource keeps its frequency in a static field, so without this a tone
        // from an earlier test could reach the new recorder.
        ToneSource.feed(0);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        page = (TunerFragment) FragmentFactory.createFragment(new FragmentListener());
        // init runs before the commit that attaches the fragment, the same order openTuner in
        // VipPageTest uses.
        FragmentFactory.init(app);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAudioRecord.clearSource();
    }

    private View view(int id) {
        return host.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays hz into the microphone until the page shows what it waits for. */
    private boolean hear(double hz, BooleanSupplier shown) throws InterruptedException {
        ToneSource.feed(hz);
        // At most 60 polls of 50 ms, about three seconds; each idle lets results posted by the
        // recording reach the views, and a false return means the page never showed the expected
        // state in that time.
        for (int i = 0; i < 60 && !shown.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown.getAsBoolean();
    }

    /**
     * True if any of the three markers is visible, so it tells whether any pitch was detected at
     * all.
     */
    private boolean marked() {
        return visible(R.id.guitar_pointerTick) || visible(R.id.tick_height) || visible(R.id.tick_low);
    }

    private boolean visible(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theChosenStringShowsInTuneHighOrLowAndTurnsTuned() throws Exception {
        open(true);
        click(AppResources.id.guitar_2a);
        TunerSelBtn a = (TunerSelBtn) view(AppResources.id.guitar_2a);

        // 110 Hz is the standard pitch of a guitar's open A string, so the chosen 2a button turns
        // tuned and the in-tune tick shows.
        assertTrue(hear(110, () -> a.isTunered()));
        assertTrue(visible(R.id.guitar_pointerTick));
        // The string that was not chosen stays untuned, so the tuned state follows the chosen
        // button.
        assertFalse(((TunerSelBtn) view(AppResources.id.guitar_1e)).isTunered());
        // 115 Hz lies above the string's 110 Hz and shows tick_height, and 105 Hz lies below it
        // and shows tick_low.
        assertTrue(hear(115, () -> visible(R.id.tick_height)));
        assertTrue(hear(105, () -> visible(R.id.tick_low)));
    }

    @Test
    public void aStringButtonPlaysItsToneAndTheUkuleleTabTunesToItsOwnStrings() throws Exception {
        open(true);
        click(AppResources.id.guitar_6e);
        // soundPool is TunerSoundPlayer's static pool; its shadow records which raw resources were
        // played.
        assertTrue(shadowOf(TunerSoundPlayer.soundPool).wasResourcePlayed(AppResources.raw.g1e5));

        click(R.id.tv_tab_ukulele);
        click(AppResources.id.ukll_4a);
        assertTrue(shadowOf(TunerSoundPlayer.soundPool).wasResourcePlayed(AppResources.raw.u1a5));
        TunerSelBtn a = (TunerSelBtn) view(AppResources.id.ukll_4a);
        // 440 Hz is the ukulele's A string; the guitar's 2a button stays untuned because the tone
        // is matched against the ukulele tab's strings.
        assertTrue(hear(440, () -> a.isTunered()));
        assertFalse(((TunerSelBtn) view(AppResources.id.guitar_2a)).isTunered());
    }

    @Test
    public void autoStringDetectionIsLockedForAnUnpaidUser() {
        // AppConfig is built with the test application before the page opens, and nothing marks
        // the user as paid.
        AppConfig.builder().context(RuntimeEnvironment.getApplication()).build();
        open(true);
        click(AppResources.id.guitar_checkBtn);
        assertNotNull(ShadowDialog.getLatestDialog());
        // Asks the host's ViewModelStore for TunerViewModel, the same owner the page's model is
        // read from here, to show auto detection stayed off.
        TunerViewModel model = new ViewModelProvider(host, new ViewModelProvider.NewInstanceFactory()).get(TunerViewModel.class);
        assertFalse(model.autoDetect().get());
    }

    @Test
    public void aRefusedMicrophoneDetectsNothingUntilGrantedAndARefusalForGoodOffersSettings() throws Exception {
        open(false);
        String[] mic = {Manifest.permission.RECORD_AUDIO};
        assertEquals(mic[0], shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        // Removes the permission prompt's intent so the settings intent is the next one read
        // later.
        shadowOf(host).getNextStartedActivity(); // the system's permission prompt
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(mic[0], true);
        // While the rationale may still be shown, a denial opens no dialog and no recording
        // starts, so no marker appears within the polling time.
        page.onRequestPermissionsResult(101, mic, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(hear(110, () -> marked()));

        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(mic[0], false);
        // With no rationale left to show, the denial is treated as final: a dialog appears whose
        // positive button opens the app's details settings.
        page.onRequestPermissionsResult(101, mic, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(host).getNextStartedActivity().getAction());

        // Granting the permission starts detection, so the 110 Hz tone now produces a marker.
        page.onRequestPermissionsResult(101, mic, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(hear(110, () -> marked()));
    }

    @Test
    public void professionalSwitchUsageAndVipReachTheirTargets() {
        open(true);
        click(R.id.sb_professional);
        assertTrue(AppContext.isProfessionalEnabled());
        click(R.id.ll_professional);
        assertNotNull(ShadowDialog.getLatestDialog());
        click(R.id.tv_usage);
        assertEquals(UsageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(R.id.iv_vip);
        assertEquals("com.example.liusheng.metronome.appBase.VipActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
