/*
 * Relays a purchase request to the payment activity and turns its reply into a result code for the
 * SDK. It builds an intent with a fallback action, adds the caller's package, payInfo and skuType
 * extras, and starts it for request 100. A result of 200 with backFlag "cancel" sends 1. A
 * "payment" flag sends 0 with the purchase JSON, or 9 when that JSON is empty. Any result marks a
 * normal exit and finishes, while destruction without one sends 9. Steps 20 to 23 are reported to
 * BillingManager's tracker.
 */
package com.xiaomi.billingclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import util.BillingUtils;
import util.StepNames;

import manager.BillingManager;

public class ProxyBillingActivity extends Activity {

    public final String TAG = getClass().getSimpleName();

    public boolean normalExit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance finishes without relaunching payment. Because normalExit stays
        // false, its onDestroy sends 9.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        Log.d(TAG, "onCreate");
        reportCashierStep(20);
        BillingUtils.initActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                reportCashierStep(21);
                Intent intent2 = BillingUtils.buildIntent("com.xiaomi.global.payment.PAYMENT", "com.xiaomi.global.payment.PAYMENT_DISCOVER");
                // If nothing handles the first action, the generic payment action is used instead.
                if (!BillingUtils.canResolve(this, intent2)) {
                    intent2.setAction("android.intent.action.PAYMENT");
                }
                intent2.putExtra("flag", "developer");
                intent2.putExtra("packageName", intent.getStringExtra("packageName"));
                intent2.putExtra("payInfo", intent.getStringExtra("payInfo"));
                intent2.putExtra("sdkVersionCode", 113);
                intent2.putExtra("skuType", intent.getStringExtra("skuType"));
                // Copying every caller extra last overwrites any key set above with the caller's
                // own value, so a caller-supplied "flag" replaces "developer".
                intent2.putExtras(intent.getExtras());
                startActivityForResult(intent2, 100);
                reportCashierStep(22);
            } catch (Exception e) {
                Log.d(TAG, "start launch fail = " + e.getMessage());
                reportCashierStep(23);
            }
        }
    }

    @Override
    public final void onResume() {
        // Window flag 8 is set only around super.onResume and the system UI visibility call, then
        // cleared again.
        getWindow().setFlags(8, 8);
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(5894);
        getWindow().clearFlags(8);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request, result code or a null data intent sends nothing here, yet still
        // counts as a normal exit below, so onDestroy adds no 9.
        if (requestCode == 100 && resultCode == 200 && data != null) {
            String flag = data.getStringExtra("backFlag");
            Log.d(TAG, "flag = " + flag);
            if (TextUtils.equals(flag, "cancel")) {
                BillingUtils.sendResult(this, 1);
            } else if (TextUtils.equals(flag, "payment")) {
                String jsonExtra = data.getStringExtra("purchase");
                if (BillingUtils.isEmpty(jsonExtra)) {
                    BillingUtils.sendResult(this, 9);
                } else {
                    BillingUtils.sendResult(this, 0, jsonExtra);
                }
            }
        }
        this.normalExit = true;
        finish();
    }

    @Override
    public final void onDestroy() {
        Log.d(TAG, "onDestroy.mNormalExit == " + this.normalExit);
        if (!this.normalExit) {
            BillingUtils.sendResult(this, 9);
        }
        super.onDestroy();
    }

    /**
     * The step number goes through StepNames.nameOf and is reported under the "cashier_process"
     * event.
     */
    public final void reportCashierStep(int i) {
        BillingManager.SingletonHolder.INSTANCE.trackEvent("cashier_process", StepNames.nameOf(i));
    }
}
