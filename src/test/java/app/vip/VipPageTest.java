/*
 * Exercises the VIP purchase screen and the tuner's VIP gate, using test switches on the billing
 * client and the ad SDK that tearDown turns back off. setUp calls IAPCommonTest.newProcess before
 * each test; startBilling then initialises IAPCommon with the product catalog, and the product
 * list loads only if billing was started before open or before a retry. openTuner hosts the tuner
 * fragment with the microphone granted, and answerTheGate taps the auto-detect button and then a
 * dialog button. The gate's result is read back from the host's TunerViewModel. Events logged to
 * FirebaseAnalytics are compared only from a baseline taken before the screen opens.
 */
package app.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import ad.aggregate.AdAggregator;

import app.fragment.FragmentFactory;
import app.fragment.FragmentListener;
import app.track.TrackManager;
import app.state.TunerViewModel;
import app.util.ProductCatalog;

import com.android.billingclient.api.BillingClient;
import com.example.liusheng.metronome.appBase.FeedbackActivity;
import com.example.liusheng.metronome.appBase.MainActivity;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.garteto.tuner.AppResources;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrania.pay.base.iap.IAPCommon;
import com.velrania.pay.base.iap.IAPCommonTest;
import com.wm.common.R;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class VipPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both controllers stay null unless a test opens that screen, so tearDown checks them before
     * destroying; some tests open one, some both, one neither.
     */
    private ActivityController<VipActivity> controller;
    private Activity page;
    private ActivityController<FragmentActivity> tuner;

    @Before
    public void setUp() throws Exception {
        IAPCommonTest.newProcess();
    }

    @After
    public void tearDown() {
        // Resets the paid and ad-fill switches so a later test starts unpaid and without ad fill.
        BillingClient.setPaidForTest(false);
        MobileAds.setFillForTest(false);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (tuner != null) {
            tuner.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Billing as the splash starts it. */
    private void startBilling() {
        // Billing is initialised with a bare activity as its context and no listener.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        IAPCommon.getInstance().init(splash, ProductCatalog.getInstance().getProducts(splash), null);
    }

    private void open() {
        // "setting_tab" is the same source the settings-tab test expects MainActivity to send.
        Intent intent = new Intent(app, VipActivity.class).putExtra(VipActivity.PATH_SOURCE_KEY, "setting_tab");
        controller = Robolectric.buildActivity(VipActivity.class, intent).setup();
        page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private RecyclerView products() {
        RecyclerView list = page.findViewById(R.id.rv_vip);
        // Measuring and laying out on a 1080 by 2000 frame binds the rows, so getChildAt and the
        // clicks below reach real row views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    @Test
    public void anUnpaidUserSeesThePricesAndABuyEndsInTheFailureToast() {
        // Analytics is initialised first, and the size of the event list taken here is the
        // baseline for the events this test adds.
        TrackManager.getInstance().initAll(app);
        List<String> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        startBilling();
        open();
        RecyclerView list = products();
        assertEquals(4, list.getAdapter().getItemCount());
        // the first row: title and price
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals(page.getString(R.string.permanent), ((TextView) row.getChildAt(0)).getText().toString());
        // The first row is the permanent product at the price the test billing reports.
        assertEquals("$29.99", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals(page.getString(R.string.no_vip_member), text(R.id.tv_vip_tips));

        click(R.id.tv_pay_money);
        // An unpaid purchase ends in the failure toast with an empty detail, and the tips still
        // show non-member.
        assertEquals(page.getString(R.string.purchase_failure, ""), ShadowToast.getTextOfLatestToast());
        assertEquals(page.getString(R.string.no_vip_member), text(R.id.tv_vip_tips));
        assertFalse(IAPCommon.getInstance().isVIP());

        List<String> logged = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        // the list is shown from the store's cache and again as each product kind answers
        assertEquals(Arrays.asList("vip_onCreate", "vip_list", "vip_pay_click", "vip_pay_cancel"),
                new ArrayList<>(new LinkedHashSet<>(logged.subList(events.size(), logged.size()))));

        // Restoring with nothing bought leaves the user unpaid.
        click(R.id.tv_restore);
        assertEquals(page.getString(R.string.no_vip_member), text(R.id.tv_vip_tips));
        assertFalse(IAPCommon.getInstance().isVIP());
    }

    @Test
    public void aPaidPurchaseMakesTheUserVipAndOpensTheAutoTuning() {
        BillingClient.setPaidForTest(true);
        startBilling();
        open();
        // The product is picked by tapping its row before the pay button.
        products().getChildAt(3).performClick(); // one month
        click(R.id.tv_pay_money);
        assertEquals(page.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast());
        assertTrue(IAPCommon.getInstance().isVIP());
        // Only the start of the tips text is fixed: the member string followed by a space.
        assertTrue(text(R.id.tv_vip_tips).startsWith(page.getString(R.string.is_vip_member) + " "));

        // the guitar tuner's auto mode, locked for unpaid users, now switches on
        FragmentActivity host = openTuner();
        host.findViewById(AppResources.id.guitar_checkBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For a VIP user the auto button opens no gate dialog and switches auto detection on
        // directly.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(autoTuning(host));
    }

    /** The tuner page, whose automatic string detection is a VIP feature. */
    private FragmentActivity openTuner() {
        // The microphone is granted first so the page does not open the permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tuner = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = tuner.get();
        // init runs before the commit that attaches the fragment.
        FragmentFactory.init(app);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentFactory.createFragment(new FragmentListener())).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static boolean autoTuning(FragmentActivity host) {
        // Reads the host's TunerViewModel; NewInstanceFactory is used only if the store holds no
        // instance yet.
        return new ViewModelProvider(host, new ViewModelProvider.NewInstanceFactory())
                .get(TunerViewModel.class).autoDetect().get();
    }

    /** Switches auto tuning on and answers the gate's dialog with one of its buttons. */
    private void answerTheGate(FragmentActivity host, int button) {
        host.findViewById(AppResources.id.guitar_checkBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button is looked up inside the latest dialog, so this must follow a click that
        // opened the gate.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchingAnAdWithoutFillShowsTheNoAdToastAndTheGateStaysShut() {
        FragmentActivity host = openTuner();
        // Ad fill is off by default, so asking for an ad fails with the no-ads toast and auto
        // detection stays off.
        answerTheGate(host, R.id.common_btn_ok);
        assertEquals(host.getString(R.string.no_ads_available_try_again_later), ShadowToast.getTextOfLatestToast());
        assertFalse(autoTuning(host));
    }

    @Test
    public void aDeliveredRewardOpensTheGateAndSubscribeOpensTheVipScreen() {
        MobileAds.setFillForTest(true);
        FragmentActivity host = openTuner();
        // the start-up's ad set-up and the main screen's preload
        AdAggregator.getInstance().init(app, 0L);
        AdAggregator.getInstance().loadRewardAd(host, "Main_init", host.getString(R.string.ad_unit_reward), 3, null);
        answerTheGate(host, R.id.common_btn_ok);
        assertTrue(autoTuning(host));

        answerTheGate(host, R.id.common_btn_ok); // switching off needs no ad
        // With fill off again, cancel leads to the VIP screen rather than an ad, with
        // "GuitarFragment" as the source.
        MobileAds.setFillForTest(false);
        answerTheGate(host, R.id.common_btn_cancel);
        Intent vip = shadowOf(host).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("GuitarFragment", vip.getStringExtra(VipActivity.PATH_SOURCE_KEY));
    }

    @Test
    public void withoutBillingTheListFailsAndRetryLoadsItOnceBillingRuns() {
        // Billing was never started, so the product request fails and the error group shows.
        open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_group).getVisibility());
        assertEquals(page.getString(R.string.product_request_failed), text(R.id.error_message));

        startBilling();
        // After billing starts, retry hides the error group and loads all four products.
        click(R.id.retry_button);
        assertEquals(View.GONE, page.findViewById(R.id.error_group).getVisibility());
        assertEquals(4, products().getAdapter().getItemCount());
    }

    @Test
    public void theLinksOpenTheWebScreenAndTheStoreSubscriptions() {
        startBilling();
        open();
        click(R.id.tv_terms_of_service);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), web.getComponent().getClassName());
        // The web screen gets its title and its address as intent extras.
        assertEquals("Terms of Service", web.getStringExtra("title"));
        assertEquals("https://sites.google.com/view/example-home-page", web.getStringExtra("webUrl"));

        click(R.id.tv_subscription_management);
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Subscription management sends an ACTION_VIEW intent to the store's subscriptions page;
        // only the start of the address is checked.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/account/subscriptions"));
    }

    @Test
    public void theSettingsTabOpensThisScreenWithItsSource() {
        // The privacy flag is set before MainActivity is built; relat3 then switches to the
        // settings tab, whose ll_iv_vip opens the VIP screen.
        PrefStore.putBoolean("isPrivacyPolicyAgree", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(com.example.liusheng.metronome.R.id.relat3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(com.example.liusheng.metronome.R.id.ll_iv_vip).performClick();
        Intent vip = shadowOf(main.get()).getNextStartedActivity();
        // MainActivity is destroyed here, before the checks, because tearDown only knows the other
        // two controllers.
        main.pause().stop().destroy();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("setting_tab", vip.getStringExtra(VipActivity.PATH_SOURCE_KEY));
    }
}
