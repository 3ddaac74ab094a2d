/*
 * Robolectric tests of the reward-ad flow. AppConfig is built for the google channel before each
 * test. watchRewardAd initialises AdAggregator, preloads an ad, shows the first loaded one and
 * records each callback in events. MobileAds.setFillForTest decides whether any ad fills. The
 * tests check the callback order and the unlock expiry stored in SettingsStore.
 */
package ad.aggregate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.util.FeatureUnlockManager;

import com.example.liusheng.metronome.appBase.VipActivity;
import com.google.android.gms.ads.MobileAds;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import ads.AdCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdAggregatorTest {
    /**
     * JUnit creates a new test instance per test method, so the list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        AppConfig.builder().context(RuntimeEnvironment.getApplication()).channel("google").build();
    }

    @After
    public void tearDown() {
        // The fill flag is static, so resetting it keeps one test's fill from reaching the next
        // test.
        MobileAds.setFillForTest(false);
    }

    /** Preloads and then shows a reward ad as the app does; the reward unlocks the feature. */
    private void watchRewardAd(Activity activity) {
        AdAggregator ads = AdAggregator.getInstance();
        ads.init(activity, 0L);
        ads.loadRewardAd(activity, "test", "unit", 3, null);
        // The assertions run right after this call, so the test relies on every callback arriving
        // synchronously under Robolectric.
        ads.showFirstLoadedRewardAd(activity, "test", new AdCallback() {
            public void onAdShown() {
                events.add("shown");
            }

            public void onAdFailed(int errorCode, String errorMsg) {
                events.add("failed");
            }

            public void onAdProgress(int progress) {
                events.add("reward");
                // The unlock happens only here, so only a delivered reward opens the feature.
                FeatureUnlockManager.getInstance().unlock("feature_test");
            }

            public void onAdClosed() {
                events.add("closed");
            }
        });
    }

    @Test
    public void withoutFillTheRewardFailsAndTheFeatureStaysLocked() {
        watchRewardAd(Robolectric.buildActivity(VipActivity.class).setup().get());
        // Without fill, the only callback expected is the failure: no shown or closed event.
        assertEquals(List.of("failed"), events);
        assertFalse(FeatureUnlockManager.getInstance().isUnlocked("feature_test"));
    }

    @Test
    public void aDeliveredRewardUnlocksTheFeatureForADay() {
        MobileAds.setFillForTest(true);
        long before = System.currentTimeMillis();
        watchRewardAd(Robolectric.buildActivity(VipActivity.class).setup().get());
        assertEquals(List.of("shown", "reward", "closed"), events);
        assertTrue(FeatureUnlockManager.getInstance().isUnlocked("feature_test"));
        // The expiry is stored as epoch milliseconds under the feature's own key.
        long until = settings.SettingsStore.getInstance().getLong("feature_test", 0L);
        // The unlock happened between before and now, so the expiry must fall in [before + 24 h,
        // now + 24 h]; with before = 1,000 ms it must be at least 86,401,000.
        assertTrue(until >= before + 24 * 3600_000L && until <= System.currentTimeMillis() + 24 * 3600_000L);
    }
}
