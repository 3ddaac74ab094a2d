/*
 * Hosts the payment web page. When the "payInfo" extra is non-empty, it hands it to a
 * PaymentLoadListener before loading the fixed payment URL. At the root of the web history the
 * back key calls userCancel, which posts a PayResultRunnable only while cancelable is true. If
 * normalExit is still false when the activity is destroyed, BillingUtils.sendResult reports code
 * 9. Results for request 100 are passed into the page's JavaScript functions after escaping.
 */
package com.xiaomi.billingclient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.xiaomi.billingclient.R;
import com.xiaomi.billingclient.web.SdkWebView;

import config.PaymentConfig;

import support.PayResultRunnable;
import support.PaymentLoadListener;

import util.BillingUtils;

public class ClientPaymentWebActivity extends Activity {

    public final String TAG = "ClientPaymentWebActivity";

    public static final int DEFAULT_RESULT = 0;

    /**
     * Defaults to true in the constructor, and while it is false the back key at the root of
     * history does nothing.
     */
    public boolean cancelable;
    /**
     * This class never sets it. While it is false, onDestroy sends result 9.
     */
    public boolean normalExit;
    public SdkWebView webView;

    public ClientPaymentWebActivity() {
        this.cancelable = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        BillingUtils.initActivity(this);
        setContentView(R.layout.iap_activity_webview);
        webView = findViewById(R.id.web_view);

        String payInfo = getIntent().getStringExtra("payInfo");
        if (!TextUtils.isEmpty(payInfo)) {
            webView.setWebViewLoadListener(new PaymentLoadListener(this, payInfo));
        }
        String baseUrl = PaymentConfig.baseUrl;
        webView.loadUrl("https://iap.miglobalpay.com");
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            userCancel();
        }
        return false;
    }

    public final void userCancel() {
        Log.d(TAG, "userCancel-cancelable = " + this.cancelable);
        if (this.cancelable) {
            // Posting to the web view runs the runnable later on the UI thread, after the current
            // key event has been handled.
            webView.post(new PayResultRunnable(this, "3", ""));
        }
    }

    @Override
    public final void onDestroy() {
        Log.d(TAG, "onDestroy.h5.mNormalExit == " + this.normalExit);
        if (!this.normalExit) {
            BillingUtils.sendResult(this, 9);
        }
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String type;
        // Only request 100 is handled. Result 200 passes a non-empty "bindInfo" to
        // window.sendBindInfo, and result 300 passes "type" to window.backPaymentPage.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 200:
                        String bindInfo = data.getStringExtra("bindInfo");
                        if (!TextUtils.isEmpty(bindInfo)) {
                            this.webView.loadUrl("javascript:window.sendBindInfo('" + escapeJs(bindInfo) + "')");
                            return;
                        }
                        return;
                    case 300:
                        type = data.getStringExtra("type");
                        Log.d(TAG, "type == " + type);
                        // A null type goes through String.valueOf, so the page receives the text
                        // 'null'.
                        this.webView.loadUrl("javascript:window.backPaymentPage('" + escapeJs(type) + "')");
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of
        // each quote is not doubled again, and it's becomes it\'s.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }
}
