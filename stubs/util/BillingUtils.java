/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;

import com.xiaomi.billingclient.api.Purchase;

import java.util.Collections;

import manager.BillingManager;

public final class BillingUtils {
    private BillingUtils() {
    }

    /** The SDK's screens have no title bar. */
    public static void initActivity(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** An intent for a pay app screen (the discover action finds the pay app's plug-in, absent here). */
    public static Intent buildIntent(String action, String discoverAction) {
        return new Intent(action);
    }

    public static boolean canResolve(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean anyNull(Object[] objects) {
        for (Object object : objects) {
            if (object == null) {
                return true;
            }
        }
        return false;
    }

    /** Ends a payment without a purchase: code is a BillingResponseCode. */
    public static void sendResult(Activity activity, int code) {
        BillingManager manager = BillingManager.SingletonHolder.INSTANCE;
        if (manager.purchaseListener != null) {
            manager.purchaseListener.onPurchasesUpdated(manager.buildResult(code, ""), null);
        }
    }

    /** Ends a payment with the purchase the pay app reported (as JSON). */
    public static void sendResult(Activity activity, int code, String purchaseJson) {
        BillingManager manager = BillingManager.SingletonHolder.INSTANCE;
        if (manager.purchaseListener != null) {
            manager.purchaseListener.onPurchasesUpdated(manager.buildResult(code, ""),
                    Collections.singletonList(new Purchase(purchaseJson)));
        }
    }
}
