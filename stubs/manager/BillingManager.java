/*
 * Stand-in for the Xiaomi billing SDK's internals (com.xiaomi.billingclient, not served by any
 * registry): the packages api (Purchase, SkuDetails, listeners), callback, manager, util, session,
 * support, listener, config, webclient, webview and com.xiaomi.billingclient.R, only the members
 * the SDK's client classes call. There is no Xiaomi pay app and no payment server: the client
 * connects once, in direct mode, to the in-process store callback.ServiceCallDispatcher, and stays
 * connected; the store answers unpaid (see there). The pay app's screens are never started.
 */
package manager;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.billingclient.api.BillingClientStateListener;
import com.xiaomi.billingclient.api.BillingResult;
import com.xiaomi.billingclient.api.PurchasesUpdatedListener;

public class BillingManager {
    public static final class SingletonHolder {
        public static final BillingManager INSTANCE = new BillingManager();
    }

    public final String tag = "XiaomiBilling";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    /** Calls go straight to the store (ServiceCallDispatcher), not through the pay app's service. */
    public boolean directMode;
    /** The pay app's bound service; never bound here. */
    public BillingService service;
    public ServiceConnection serviceConnection;
    public int connectionState;
    public int pluginVersionCode;
    public long lastLaunchTime;
    public String devVersionName;
    public int devVersionCode;
    public PurchasesUpdatedListener purchaseListener;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            devVersionName = info.versionName;
            devVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(tag, "no package info: " + e.getMessage());
        }
    }

    public void setPurchaseListener(PurchasesUpdatedListener listener) {
        purchaseListener = listener;
    }

    public synchronized void connect(BillingClientStateListener listener) {
        directMode = true;
        connectionState = 2;
        listener.onBillingSetupFinished(buildResult(0, "connected"));
    }

    public boolean isConnected() {
        return connectionState == 2;
    }

    public BillingResult buildResult(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public BillingResult notConnectedResult() {
        return buildResult(-1, "billing service not connected");
    }

    public boolean isSubscriptionSupported() {
        return true;
    }

    public boolean isSubsUnsupported(String skuType) {
        return "subs".equals(skuType) && !isSubscriptionSupported();
    }

    public void recordEvent(int event) {
        Log.d(tag, "event " + event);
    }

    public void trackEvent(String event, String step) {
        Log.d(tag, event + ": " + step);
    }

    // No pay app and no floating window here: nothing to refresh, prepare or show.
    public void refreshPluginVersion() {
    }

    public void preparePayment() {
    }

    public void beforeProxyLaunch() {
    }

    public void showFloatView(Activity activity) {
    }

    public void hideFloatView() {
    }
}
