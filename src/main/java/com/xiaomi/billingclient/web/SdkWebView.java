/*
 * A web view that, when inflated from layout XML, installs an SdkWebViewClient built with the same
 * context.
 */
package com.xiaomi.billingclient.web;

import android.content.Context;
import android.util.AttributeSet;

import webclient.SdkWebViewClient;

import webview.BaseWebView;

public class SdkWebView extends BaseWebView {

    public SdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setViewClient(new SdkWebViewClient(context));
    }

}
