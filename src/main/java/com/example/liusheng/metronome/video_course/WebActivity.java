package com.example.liusheng.metronome.video_course;

import locale.LocaleWrapper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.liusheng.metronome.R;

public class WebActivity extends AppCompatActivity {
    WebView webView;
    TextView titleView;

    /**
     * Puts the message inside an h1 in a full-width, full-height table cell, centred with
     * text-align. The text is inserted as given.
     */
    private String buildHtmlPage(String contentMessage) {

        return "<html>"+
                "<body>" +
                "<div>" +
                "<table width=100% height=100%>" +
                "<tr><td>" +
                "<h1 style=text-align:center;>" + contentMessage + "</h1>" +
                "</tr></td>" +
                "</table>" +
                "</div></body>" +
                "</html>";
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleWrapper.wrap before the activity attaches it.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.setBackgroundColor(Color.WHITE);//设置背景色
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        settings.setSupportZoom(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An http or https link is loaded into this same WebView.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return false;
                }
                // Any other scheme is reported as handled and not loaded, so such links do
                // nothing.
                return true;

            }
        });
        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });

        Intent intent = getIntent();
        String title = intent.getStringExtra("key_title");
        String url = intent.getStringExtra("key_url");
        String htmlContent = intent.getStringExtra("key_html_default");
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        // For example, when online with no URL and no HTML extra, the generated load-failure page
        // is shown.
        if (NetworkUtils.isConnected()) {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                if (TextUtils.isEmpty(htmlContent)) {
                    htmlContent = buildHtmlPage("加载失败");
                }
                webView.loadData(htmlContent, "text/html;charset=utf-8", "utf-8");
            }
        } else {
            // Asset URLs need no network, so they still load offline; remote URLs fall through to
            // the HTML fallback.
            if (!TextUtils.isEmpty(url) && url.startsWith("file:///android_asset/")) {
                webView.loadUrl(url);
            } else {
                if (TextUtils.isEmpty(htmlContent)) {
                    htmlContent = buildHtmlPage("网络连接失败");
                }
                webView.loadData(htmlContent, "text/html;charset=utf-8", "utf-8");
            }
        }
    }
}
