/*
 * Shows a web page, with a visible header and back button, loading the URL from the "extra_url"
 * extra only when it is non-empty. The back key first walks back through web history and finishes
 * the activity once none is left. When destroyed, the activity clears the shared PaymentSession's
 * webPageShowing flag and calls refresh, so the session stops treating the page as shown.
 */
package com.xiaomi.billingclient.floating;

import session.PaymentSession;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.billingclient.R;
import com.xiaomi.billingclient.web.SdkWebView;

import listener.WebBackListener;

import util.BillingUtils;

public class WebActivity extends Activity {

    public ImageView barBack;
    public View webViewHead;
    public SdkWebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BillingUtils.initActivity(this);
        setContentView(R.layout.iap_activity_webview);
        webView = findViewById(R.id.web_view);
        webViewHead = findViewById(R.id.web_view_head);
        barBack = findViewById(R.id.bar_back);
        webViewHead.setVisibility(View.VISIBLE);
        barBack.setOnClickListener(new WebBackListener(this));

        String url = getIntent().getStringExtra("extra_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public final void onDestroy() {
        // The session is updated after super.onDestroy, once the activity has already torn down.
        super.onDestroy();
        PaymentSession paymentSession = PaymentSession.Holder.INSTANCE;
        paymentSession.webPageShowing = false;
        paymentSession.refresh();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super is never called, so the default back handling does not run, and
        // this method alone chooses between web history and finishing.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
        return false;
    }
}
