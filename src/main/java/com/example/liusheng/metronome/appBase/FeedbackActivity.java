package com.example.liusheng.metronome.appBase;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.liusheng.metronome.R;

import app.util.WindowHelper;

public class FeedbackActivity extends AppCompatActivity {
    private WebView webView;
    /**
     * Holds at most one pending upload callback. Each new request answers the previous one with
     * null before replacing it, and onActivityResult clears it after answering.
     */
    private ValueCallback filePathCallback;
    private TextView titleView;
    private String title;
    private final String emptyString = "";
    private String url;
    private boolean loadFailed = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the chooser started with code 257 are handled, and only while a
        // callback is waiting; all other results are ignored.
        if (requestCode != 257 || this.filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        // A cancelled pick, missing data or a result without a Uri leaves results null, so the
        // page is told that no file was chosen.
        if (data != null && resultCode == RESULT_OK) {
            Uri dataString = data.getData();
            if (dataString != null) {
                results = new Uri[]{dataString};
            }
        }

        // The callback is cleared in both branches so a later result cannot answer it a second
        // time.
        if (results == null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        } else {
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        WindowHelper.init(this);
        WindowHelper.setStatusBarLight(this, true);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("webUrl");
            title = extras.getString("title");
        }
        webView = findViewById(R.id.webView);

        titleView = findViewById(R.id.tv_title);
        // title stays null when no extras were passed, which leaves the header text empty.
        titleView.setText(title);

        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A fixed text zoom of 100 keeps page text size independent of the system font scale.
        s.setTextZoom(100);
        s.setDomStorageEnabled(true);
        // A wide viewport with overview mode zooms the page out so its full width fits the screen.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        String url = this.url;
        WebViewClient cl = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                if (url == null) return false;
                try {
                    if (url.startsWith("weixin://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                if ("".equals(url)) {
                    view.loadUrl(url);
                    return true;
                } else return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载页面
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
            }
        };
        webView.setWebViewClient(cl);
        WebChromeClient client = new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
                // A callback left from an earlier request is answered with null first, because the
                // WebView waits for an answer to each one.
                if (FeedbackActivity.this.filePathCallback != null) {
                    FeedbackActivity.this.filePathCallback.onReceiveValue(null);
                }
                FeedbackActivity.this.filePathCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                        && fileChooserParams.getAcceptTypes().length > 0) {
                    i.setType((fileChooserParams.getAcceptTypes()[0]));
                } else {
                    i.setType("*/*");
                }
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 257);
                // Returning true tells the WebView that this activity will call the callback.
                return true;
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                if (FeedbackActivity.this.filePathCallback != null) {
                    FeedbackActivity.this.filePathCallback.onReceiveValue(null);
                }
                FeedbackActivity.this.filePathCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 257);
            }

            // This variant has no accept type and always allows any file.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                if (FeedbackActivity.this.filePathCallback != null) {
                    FeedbackActivity.this.filePathCallback.onReceiveValue(null);
                }
                FeedbackActivity.this.filePathCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 257);
            }

            // capture is not used; only the accept type is applied.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (FeedbackActivity.this.filePathCallback != null) {
                    FeedbackActivity.this.filePathCallback.onReceiveValue(null);
                }
                FeedbackActivity.this.filePathCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 257);
            }


        };
        webView.setWebChromeClient(client);
        webView.loadUrl(url);

        findViewById(R.id.iv_back).setOnClickListener((view) -> finish());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 表示按返回键 webView.goBack()表示返回webView的上一页面
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }

        }
        // For other keys, or when there is no page history, default handling applies, so back
        // closes the activity.
        return super.onKeyDown(keyCode, e);
    }
}
