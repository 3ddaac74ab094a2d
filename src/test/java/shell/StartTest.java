/*
 * Drives the app's start through Robolectric. Two tests build the splash screen, let its privacy
 * dialog appear, then press the dialog's cancel or OK button and check the stored agreement flag
 * and which activity, if any, is started next. The third builds MainActivity directly, clicks each
 * tab in turn, and checks both the pager's current page and the fragment the pager placed there.
 * It then sends Back and expects an exit dialog instead of the activity finishing. After every
 * action the main looper is idled, because work posted to it runs only then.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.MainActivity;
import com.example.liusheng.metronome.appBase.SplashAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.metronome.ui.NewMetronomeFragment;
import app.training.TrainingFragment;
import app.ui.dialog.ExitDialog;
import app.ui.setting.SettingFragment;
import util.PrefStore;

/** The start: privacy dialog on the splash, agree or reject, MainActivity's four tabs and Back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * setup() takes the activity through create, start and resume; idling afterwards runs whatever
     * start-up posted, so the privacy dialog is showing before a test looks for it.
     */
    private SplashAdActivity splash() {
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void rejectingPrivacyEndsTheApp() {
        SplashAdActivity splash = splash();
        // The most recently shown dialog is taken to be the privacy dialog, so any dialog shown
        // after it during start-up would break this lookup.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) privacy.findViewById(R.id.common_content)).getText().toString()
                .contains(" our Terms of Service and Privacy Policy"));
        privacy.findViewById(R.id.common_btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // The false default makes this pass when the flag was never written as well as when it was
        // written as false.
        assertFalse(PrefStore.getBoolean("isPrivacyPolicyAgree", false));
        // A null here means no activity start was recorded, so rejecting ends on the splash screen
        // instead of moving on.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void agreeingStoresItAndGoesOnToTheMetronomePage() {
        splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_ok).performClick();
        // This advances the main looper's clock by five seconds and runs the messages that fall
        // due within that time, so a delayed move from the splash screen happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(PrefStore.getBoolean("isPrivacyPolicyAgree", false));
        // If no start was recorded this is null and the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tabsSwitchThePagesAndBackAsksBeforeLeaving() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.viewPager.getCurrentItem());
        // The two arrays run in parallel: clicking tabs[i] should show page (i + 1) % 4 holding a
        // pages[i] fragment. For example, i = 0 (relat2) gives page 1 with a TrainingFragment, and
        // i = 3 (relat1) wraps to page 0 with NewMetronomeFragment. The plain Fragment entry
        // accepts any fragment on the tuner page.
        int[] tabs = {R.id.relat2, R.id.rl_tuner, R.id.relat3, R.id.relat1};
        Class<?>[] pages = {TrainingFragment.class, Fragment.class, SettingFragment.class, NewMetronomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            int page = (i + 1) % 4;
            assertEquals(page, main.viewPager.getCurrentItem());
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + main.viewPager.getId() + ":" + page)));
        }
        // Only the key-down event is sent; the exit dialog must come from handling that alone.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertFalse(main.isFinishing());
        // Tears the activity down so nothing it started outlives the test.
        controller.pause().stop().destroy();
    }
}
