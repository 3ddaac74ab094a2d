/*
 * Checks that AnalyticsTracker's events reach Firebase Analytics, and that a vip_pay_success event
 * is also logged as a purchase while other events log only themselves. Consent is stored first,
 * then AppConfig and every tracker start. Events logged before the baseline count are left out of
 * the comparison.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.track.TrackManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import config.AppConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    @Test
    public void aPaymentResultIsAlsoReportedAsAPurchaseAndOtherEventsOnlyAsThemselves() {
        Application app = RuntimeEnvironment.getApplication();
        // Consent is stored before any tracker starts, as the app would have it after the user
        // agrees.
        PrefStore.putBoolean("isPrivacyPolicyAgree", true);
        AppConfig.builder().context(app).channel("google").build();
        TrackManager.getInstance().initAll(app);
        // Events that the setup already logged are counted here, so only those that follow are
        // compared.
        int before = FirebaseAnalytics.getInstance(app).getLoggedEvents().size();

        // The expected list starts with GenuineEvent, which this call is expected to log.
        AnalyticsTracker.getInstance().initialize();
        Map<String, String> pay = new HashMap<>();
        pay.put("pay_type", "google");
        pay.put("product_id", "subs_one_month");
        pay.put("usd_price", "4.99");
        pay.put("source", "setting_tab");
        AnalyticsTracker.getInstance().trackEvent(app, "vip_pay_success", "", pay, 0);
        Map<String, String> list = new HashMap<>();
        list.put("status", "success");
        AnalyticsTracker.getInstance().trackEvent(app, "vip_list", "", list, 0);

        List<String> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        // The order checked: the start-up event, the payment under its own name, the purchase
        // derived from it, then vip_list on its own.
        assertEquals(Arrays.asList("GenuineEvent", "vip_pay_success", "purchase", "vip_list"),
                events.subList(before, events.size()));
    }
}
