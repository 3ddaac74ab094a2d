/*
 * Shows a web page from the "url" extra, and its "type" extra decides what leaving looks like.
 * Back first walks the web history. At its start, types "1" and "3" show a retain dialog and any
 * other type finishes at once. Choosing cancel in the dialog finishes the activity, and for type
 * "1" it first sets result code 300 with the type in an extra. That matches what
 * ClientPaymentWebActivity reads for result 300 on request 100.
 */
package com.xiaomi.billingclient.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.billingclient.R;
import com.xiaomi.billingclient.web.SdkWebView;

import support.BackClickListener;
import support.CommonDialog;

import util.BillingUtils;

public class ClientExtraWebActivity extends Activity {

    public final String TAG = "ClientExtraWebActivity";

    public ImageView barBack;
    public View webViewHead;
    public LinearLayout viewLayout;
    public SdkWebView webView;

    /**
     * Set once in onCreate from the intent and read only when leaving, so its value decides
     * whether the retain dialog appears.
     */
    public String type;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        BillingUtils.initActivity(this);
        setContentView(R.layout.iap_activity_webview);
        viewLayout = findViewById(R.id.iap_view_layout);
        webViewHead = findViewById(R.id.web_view_head);
        barBack = findViewById(R.id.bar_back);
        webView = findViewById(R.id.web_view);
        viewLayout.setBackgroundColor(getResources().getColor(R.color.color_bg));
        webViewHead.setVisibility(View.VISIBLE);
        barBack.setOnClickListener(new BackClickListener(this));

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        webView.loadUrl(url);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            handleGoBack();
        }
        return false;
    }

    public final void handleGoBack() {
        Log.d(TAG, "goBack");
        // TextUtils.equals treats a null type as different from "1" and "3", so a missing type
        // finishes at once.
        if (TextUtils.equals(type, "1") || TextUtils.equals(type, "3")) {
            showRetainDialog();
        } else {
            finish();
        }
    }

    public final void showRetainDialog() {
        String str = getResources().getString(R.string.iap_retain_message);
        String str2 = getResources().getString(R.string.iap_pay_cancel);
        String str3 = getResources().getString(R.string.iap_pay_continue);

        // The negative, cancel-labelled button leaves the page. The positive, continue-labelled
        // button has an empty listener, so continuing keeps the page open.
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> finishWithType(dialog, which);
        DialogInterface.OnClickListener onClickListener2 = (dialog, which) -> {
        };

        CommonDialog.Builder builder = new CommonDialog.Builder();
        builder.message = str;
        builder.cancelable = false;
        builder.negativeText = str2;
        builder.negativeListener = onClickListener;
        builder.positiveText = str3;
        builder.positiveListener = onClickListener2;

        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.builder = builder;
        commonDialog.show();
    }

    /**
     * The dialog and button arguments are unused. Only type "1" sets a result, while type "3"
     * finishes without setting one.
     */
    private void finishWithType(DialogInterface dialog, int which) {
        if (TextUtils.equals(type, "1")) {
            setResult(300, new Intent().putExtra("type", type));
        }
        finish();
    }
}
