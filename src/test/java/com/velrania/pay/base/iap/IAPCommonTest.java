/*
 * Runs IAPCommon against the app's product catalog on channel "google" under Robolectric. init
 * reports the product list, purchase reports success or an error code, and queryPurchaseHistory,
 * isVIP and queryVIPDuration read back what a paid purchase stored. IAPCommon, GoogleBillingHelper
 * and IAPCommonInitializer keep static singletons, so setUp builds AppConfig and clears them with
 * newProcess before starting VipActivity. The restart test clears them again mid-test to read the
 * stored order as a new process would. BillingClient.setPaidForTest decides whether a purchase
 * completes or is cancelled, and the last test feeds hand-made orders straight to
 * IAPMembershipCalculator.
 */
package com.velrania.pay.base.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.util.ProductCatalog;

import com.android.billingclient.api.BillingClient;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.IAPPurchaseState;
import com.velrania.pay.base.enums.PayErrorType;
import com.velrania.pay.base.google.gbs.GoogleBillingHelper;
import com.velrania.pay.base.order.IAPMembershipCalculator;
import com.velrania.pay.base.order.IAPPurchaseOrder;
import com.velrania.pay.base.product.IAPProductResult;

import config.AppConfig;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IAPCommonTest {
    private Activity activity;
    /**
     * Each test appends what its callbacks report, in order, and compares the whole list at once.
     */
    private final List<Object> results = new ArrayList<>();

    /** Starts the app's billing as a new process would (the singletons keep state otherwise). */
    public static void newProcess() throws Exception {
        for (Object[] f : new Object[][]{{IAPCommon.class, "instance"}, {GoogleBillingHelper.class, "instance"},
                {IAPCommonInitializer.class, "iapCommonInterface"}}) {
            // Each pair is a class and one of its static fields; getDeclaredField throws if a
            // field is renamed, which fails the test instead of leaving stale state.
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            // A null target is accepted here only because the fields are static.
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        AppConfig.builder().context(RuntimeEnvironment.getApplication()).channel("google").build();
        newProcess();
        activity = Robolectric.buildActivity(VipActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The switch is static, so it is cleared after each test to keep a paid state from
        // reaching the next one.
        BillingClient.setPaidForTest(false);
    }

    /**
     * Public and static so XiaomiBillingHelperTest can share it. It returns the last list the
     * callback received and ignores ok and msg; it relies on init reporting before it returns,
     * since an empty lists makes get(-1) throw.
     */
    public static List<IAPProductResult> init(Activity activity) {
        List<List<IAPProductResult>> lists = new ArrayList<>();
        IAPCommon.getInstance().init(activity, ProductCatalog.getInstance().getProducts(activity),
                (ok, msg, list) -> lists.add(list));
        return lists.get(lists.size() - 1);
    }

    private void buy(IAPProductResult product) {
        // Each report adds two entries, ok then msg; the order object is not kept.
        IAPCommon.getInstance().purchase(activity, product, (ok, msg, order) -> {
            results.add(ok);
            results.add(msg);
        });
    }

    @Test
    public void unpaidStoreListsPricesButEndsEveryPurchaseCancelled() {
        List<IAPProductResult> products = init(activity);
        assertEquals(4, products.size());
        // The first product is the permanent in-app item, shown with its store-formatted price.
        assertEquals("inapp_permanent", products.get(0).getProductId());
        assertEquals("$29.99", products.get(0).getFormattedPrice());
        assertEquals(IAPDurationType.PERMANENT, products.get(0).getIapDurationType());

        buy(products.get(1));
        // Unpaid, the buy ends with false and the PAYMENT_CANCELLED code as its message, and no
        // membership follows.
        assertEquals(Arrays.asList(false, PayErrorType.PAYMENT_CANCELLED.getCode()), results);
        assertFalse(IAPCommon.getInstance().isVIP());

        IAPCommon.getInstance().queryPurchaseHistory((ok, msg, orders) -> results.add(orders.size()));
        // The history callback adds the order count after the buy's two entries: zero.
        assertEquals(Arrays.asList(false, PayErrorType.PAYMENT_CANCELLED.getCode(), 0), results);
        assertFalse(IAPCommon.getInstance().isVIP());
        // No paid order means no end date, so the result is null.
        assertNull(IAPCommon.getInstance().queryVIPDuration());
    }

    @Test
    public void paidPurchaseIsStoredAndStillCountsAfterARestart() throws Exception {
        BillingClient.setPaidForTest(true);
        List<IAPProductResult> products = init(activity);
        buy(products.get(3)); // one month
        assertEquals(true, results.get(0));
        // After a successful monthly buy isVIP is true but isPermanentVIP is false.
        assertTrue(IAPCommon.getInstance().isVIP());
        assertFalse(IAPCommon.getInstance().isPermanentVIP());
        Date until = IAPCommon.getInstance().queryVIPDuration();

        // Round trip through purchase_orders.json: a new process reads the order back.
        BillingClient.setPaidForTest(false);
        // The paid switch is off before the restart, so VIP afterwards rests only on the order
        // stored earlier.
        newProcess();
        init(activity);
        assertTrue(IAPCommon.getInstance().isVIP());
        // Stored times keep whole seconds.
        assertEquals(until.getTime() / 1000, IAPCommon.getInstance().queryVIPDuration().getTime() / 1000);
        // Read straight from storage, apart from IAPCommon.
        List<IAPPurchaseOrder> stored = IAPOrderStorage.loadPurchaseOrders(activity);
        assertEquals("subs_one_month", stored.get(0).getProductId());
        assertEquals(IAPChannelType.GOOGLE_PAY, stored.get(0).getIAPChannelType());
    }

    /**
     * Sets only state, duration type, order time and trial days; every other field keeps the
     * no-argument constructor's value.
     */
    private static IAPPurchaseOrder order(IAPPurchaseState state, IAPDurationType type, Instant time, int trial) {
        IAPPurchaseOrder order = new IAPPurchaseOrder();
        order.setIAPPurchaseState(state);
        order.setOrderDurationType(type);
        order.setOrderTime(Date.from(time));
        order.setFreeTrialDays(trial);
        return order;
    }

    @Test
    public void membershipRunsFromThePaidOrdersOnly() {
        Instant t = Instant.parse("2026-01-01T00:00:00Z");
        // Instant.MIN stands for no membership, both for no orders and for orders that are only
        // PENDING.
        assertEquals(Instant.MIN, IAPMembershipCalculator.calculateMaxDuration(Collections.emptyList()));
        assertEquals(Instant.MIN, IAPMembershipCalculator.calculateMaxDuration(Collections.singletonList(
                order(IAPPurchaseState.PENDING, IAPDurationType.ANNUAL, t, 0))));
        // Only the PURCHASED order counts: 30 days for the month plus 7 trial days end 37 days
        // after the order time, and the PENDING annual order is ignored.
        assertEquals(t.plus(30 + 7, ChronoUnit.DAYS), IAPMembershipCalculator.calculateMaxDuration(Arrays.asList(
                order(IAPPurchaseState.PURCHASED, IAPDurationType.MONTHLY, t, 7),
                order(IAPPurchaseState.PENDING, IAPDurationType.ANNUAL, t, 0))));
        // The later end of two paid orders wins, and a lifetime order lasts past 2099.
        Instant permanent = IAPMembershipCalculator.calculateMaxDuration(Arrays.asList(
                order(IAPPurchaseState.PURCHASED, IAPDurationType.MONTHLY, t, 0),
                order(IAPPurchaseState.PURCHASED, IAPDurationType.PERMANENT, t, 0)));
        // Checked with isAfter on a far instant rather than equality, so the test does not fix the
        // exact end used for permanent orders; the later of the two ends is the one returned.
        assertTrue(permanent.isAfter(Instant.parse("2100-01-01T00:00:00Z")));
    }
}
