/*
 * Runs IAPCommon through the helper class that PayType.XIAOMI names, reusing IAPCommonTest's
 * newProcess and init. setUp clears IAPCommon's singletons and XiaomiBillingHelper's own instance,
 * zeroes BillingManager's last launch time, then puts the PayType.XIAOMI helper into
 * IAPCommonInitializer's static field. ServiceCallDispatcher.setPaidForTest decides whether a
 * purchase goes through. The unpaid test checks prices and a cancelled buy; the paid test checks
 * the stored order's channel and that isVIP is already true inside the buyer's callback.
 */
package com.velrania.pay.base.mi.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import callback.ServiceCallDispatcher;

import com.velrania.pay.base.enums.IAPChannelType;
import com.velrania.pay.base.enums.PayErrorType;
import com.velrania.pay.base.enums.PayType;
import com.velrania.pay.base.iap.IAPCommon;
import com.velrania.pay.base.iap.IAPCommonInitializer;
import com.velrania.pay.base.iap.IAPCommonTest;
import com.velrania.pay.base.iap.IAPOrderStorage;
import com.velrania.pay.base.order.IAPPurchaseOrder;
import com.velrania.pay.base.product.IAPProductResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import manager.BillingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IAPCommon on the Xiaomi channel (PayType.XIAOMI), the helper the initializer takes when Google is absent. */
@RunWith(RobolectricTestRunner.class)
public class XiaomiBillingHelperTest {
    private Activity activity;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        IAPCommonTest.newProcess();
        Field instance = XiaomiBillingHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The helper's own singleton is cleared here, since newProcess resets only the fields
        // IAPCommonTest lists.
        instance.set(null, null);
        // the client refuses a purchase launched within 1.5 s of the one before (an earlier test's)
        BillingManager.SingletonHolder.INSTANCE.lastLaunchTime = 0;
        // as IAPCommonInitializer loads a PayType's helper
        Field chosen = IAPCommonInitializer.class.getDeclaredField("iapCommonInterface");
        chosen.setAccessible(true);
        // Must come after newProcess, which nulls this same field; forName loads the class
        // PayType.XIAOMI names, and invoke(null) calls its static getInstance.
        chosen.set(null, Class.forName(PayType.XIAOMI.getInstanceClassName()).getDeclaredMethod("getInstance").invoke(null));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ServiceCallDispatcher.setPaidForTest(false);
    }

    private void buy(IAPProductResult product) {
        IAPCommon.getInstance().purchase(activity, product, (ok, msg, order) -> {
            results.add(ok);
            // On success the second entry is isVIP() read inside the callback, on failure it is
            // the message, so the paid test sees VIP status at the moment the buyer is told.
            results.add(ok ? IAPCommon.getInstance().isVIP() : msg);
        });
    }

    @Test
    public void theUnpaidStoreListsItsPricesCancelsTheBuyAndRestoresNothing() {
        List<IAPProductResult> products = IAPCommonTest.init(activity);
        assertEquals(4, products.size());
        assertEquals("subs_one_year_auto_renew", products.get(1).getProductId());
        // Pay and USD prices both come back as the bare string "12.99", with no currency sign.
        assertEquals("12.99", products.get(1).getPayPrice());
        assertEquals("12.99", products.get(1).getUsdPrice());

        buy(products.get(0));
        IAPCommon.getInstance().queryPurchaseHistory((ok, msg, orders) -> results.add(orders.size()));
        // Three entries: the cancelled buy's false and code, then a history count of 0.
        assertEquals(Arrays.asList(false, PayErrorType.PAYMENT_CANCELLED.getCode(), 0), results);
        assertFalse(IAPCommon.getInstance().isVIP());
    }

    @Test
    public void aPaidBuyIsStoredAsAXiaomiOrderBeforeTheBuyerHearsOfIt() {
        ServiceCallDispatcher.setPaidForTest(true);
        List<IAPProductResult> products = IAPCommonTest.init(activity);
        buy(products.get(3)); // one month
        // the buyer is told once, and already counts as VIP then
        assertEquals(Arrays.asList(true, true), results);
        List<IAPPurchaseOrder> stored = IAPOrderStorage.loadPurchaseOrders(activity);
        // Exactly one stored order, so the successful buy is written once.
        assertEquals(1, stored.size());
        assertEquals("subs_one_month", stored.get(0).getProductId());
        assertEquals(IAPChannelType.XIAOMI_PAY, stored.get(0).getIAPChannelType());
        assertFalse(IAPCommon.getInstance().isPermanentVIP());
    }
}
