/*
 * Hosts a single web page in an AgentWeb view: onCreate reads the "webUrl" and "title" extras and
 * binds the header and loading views, then initAgentWeb builds the web view inside infoLayout and
 * loads the URL. The WebViewClient shows and hides a loading overlay around each page load and
 * decides which URLs the WebView must not load itself. The WebChromeClient routes page file inputs
 * to a system image picker, whose result comes back through onActivityResult under request code
 * 10000. Downloads go through a DefaultDownloadImpl built in getAgentWebSettings with this
 * activity's download listener, and lifecycle callbacks are forwarded to AgentWeb.
 */
package com.example.shoplibrary.ShopCity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.shoplibrary.R;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.download.AgentWebDownloader;
import com.just.agentweb.download.DefaultDownloadImpl;
import com.just.agentweb.download.DownloadListenerAdapter;
import com.just.agentweb.download.DownloadingService;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class BaseWebViewActivity extends Activity {
    ImageView ivBack;
    TextView titleText;
    private String url;
    RelativeLayout infoLayout;
    private AgentWeb agentWeb;
    TextView loadText;
    RelativeLayout loadLayout;
    AVLoadingIndicatorView loadingIndicator;
    private String pageTitle;
    /**
     * Passed to AgentWeb in initAgentWeb; it shows the loading overlay when a page starts and
     * hides it when one finishes.
     */
    protected WebViewClient webViewClient = new WebViewClient() {
        // Load start time per URL; loading the same URL again overwrites its entry.
        private HashMap<String, Long> pageStartTimes = new HashMap<>();

        /**
         * 页面加载完成
         * @param view
         * @param url
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Forces the default progress bar to full before hiding the overlay that onPageStarted
            // showed.
            agentWeb.getIndicatorController().setProgress(100);
            loadLayout.setVisibility(View.GONE);
            loadText.setVisibility(View.GONE);
            loadingIndicator.hide();
            Log.i("url", "onPageFinished" + url);
            if (pageStartTimes.get(url) != null) {
                System.currentTimeMillis();
                Long startTime = pageStartTimes.get(url);
            }
        }
        /**
         * 开始加载
         * @param view
         * @param url
         * @param favicon
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("url", "onPageStarted" + url);
            long startTime = System.currentTimeMillis();
            pageStartTimes.put(url, startTime);
            loadLayout.setVisibility(View.VISIBLE);
            loadText.setVisibility(View.VISIBLE);
            loadingIndicator.show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        @Override
        public void onReceivedError(WebView view, WebResourceRequest errorResponse, WebResourceError error) {
            super.onReceivedError(view, errorResponse, error);
            Log.i("url", "onReceivedError");
        }
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.i("url", "onReceivedHttpError");
        }
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Log.i("url", "shouldInterceptRequest");
            return super.shouldInterceptRequest(view, request);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.i("url", "shouldOverrideUrlLoading");
            // Concatenating with an empty string turns the request Uri into text, so both override
            // paths share the string rule below.
            String s = "" + request.getUrl();
            return shouldOverrideUrlLoading(view, s);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("intent://") || !url.contains("com.youku.phone")) {
                Log.i("url", "shouldOverrideUrlLoading" + url);
                return false;
            } else {
                return true;
            }
        }
    };
    /**
     * Returning false from intercept leaves every permission request to AgentWeb rather than
     * blocking it.
     */
    protected PermissionInterceptor permissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            return false;
        }
    };
    private MiddlewareWebClientBase middlewareWebClient;

    /**
     * Builds the web-client middleware and keeps it in middlewareWebClient; initAgentWeb registers
     * it through useMiddlewareWebClient.
     */
    protected MiddlewareWebClientBase createWebClient() {

        return middlewareWebClient = new MiddlewareWebClientBase() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A URL beginning with "agentweb" is consumed here and never loaded; other URLs
                // defer to the base implementation.
                if (url.startsWith("agentweb")) {
                    //intercept unkown scheme , AgentWeb捕获未知的scheme,url
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    private MiddlewareWebChromeBase middlewareChromeClient;

    /**
     * 创建一个WebChromeClient中间件
     *
     * @return
     */
    protected MiddlewareWebChromeBase createChromeClient() {

        // The middleware overrides nothing, so every chrome callback passes through the base
        // implementation.
        return middlewareChromeClient = new MiddlewareWebChromeBase() {

        };
    }
    /**
     * Logs progress only; the visible progress comes from the default indicator set up in
     * initAgentWeb.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("url", "onProgressChanged:" + newProgress);
        }
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {

            // Stores the callback before launching the picker; returning true means the callback
            // must be answered later, which handleFileChooserResult does.
            filePathCallbackLollipop = filePathCallback;
            openFileChooser2();
            return true;
        }

        // These overloads carry no @Override; they store a single-Uri callback for older WebView
        // versions and open the same picker.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            filePathCallback = uploadMsg;
            openFileChooser2();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            filePathCallback = uploadMsg;
            openFileChooser2();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            filePathCallback = uploadMsg;
            openFileChooser2();
        }
    };
    /**
     * Pending single-Uri callback; cleared after one delivery in onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending multi-Uri callback from onShowFileChooser; onActivityResult serves it ahead of
     * filePathCallback.
     */
    private ValueCallback<Uri[]> filePathCallbackLollipop;

    /**
     * Builds the Uri array for the multi-Uri callback. A ClipData with several items gives one Uri
     * per item, but a non-null data string then replaces the whole array with that single Uri. A
     * cancelled or failed pick delivers null, and the callback is cleared so it is answered only
     * once.
     */
    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == 10000 && null != filePathCallbackLollipop) {

            Uri result[] = null;

            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    result = new Uri[]{Uri.parse(dataString)};
            }

            filePathCallbackLollipop.onReceiveValue(result);
            filePathCallbackLollipop = null;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 10000) {

            // Nothing is delivered when no chooser callback is waiting.
            if (null == filePathCallback && null == filePathCallbackLollipop) return;

            // Used only on the single-Uri path: null when the intent is missing or the result is
            // not RESULT_OK.
            Uri result = intent == null
                    || resultCode != RESULT_OK ? null
                    : intent.getData();

            if (filePathCallbackLollipop != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
                filePathCallback = null;
            }
        }

    }
    /***
     * 文件选择
     */
    private void openFileChooser2() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i,
                "Image Chooser"), 10000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view_shop);
        // getStringExtra returns null for an absent extra, so url and pageTitle may stay null.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("webUrl");
            pageTitle = getIntent().getStringExtra("title");
        }
        // Views are bound before initAgentWeb because the web view is attached to infoLayout and
        // the client callbacks touch the loading views.
        bindViews();
        initAgentWeb();

    }
    /**
     * Set while AgentWeb's downloading service is bound and cleared when it unbinds.
     */
    private DownloadingService downloadingService;
    /**
     * Handed to DefaultDownloadImpl in getAgentWebSettings, so it receives AgentWeb's download
     * callbacks.
     */
    protected DownloadListenerAdapter downloadListener = new DownloadListenerAdapter() {

        @Override
        public void onBindService(String url, DownloadingService service) {
            super.onBindService(url, service);
            downloadingService = service;
        }

        @Override
        public void onProgress(String url, long loaded, long length, long useTime) {
            int mProgress = (int) ((loaded) / Float.valueOf(length) * 100);
            super.onProgress(url, loaded, length, useTime);
        }

        @Override
        public boolean onResult(String path, String url, Throwable e) {
            return false;
        }

        @Override
        public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, AgentWebDownloader.Extra extra) {

            // These settings apply to every download that starts; 10 * 60 * 1000 is 600000 ms.
            // Returning false lets the download go ahead with them instead of consuming it.
            extra.setOpenBreakPointDownload(true)
                    .setIcon(R.drawable.ic_file_download_black_24dp)
                    .setConnectTimeOut(6000) // 连接最大时长
                    .setBlockMaxTime(10 * 60 * 1000) // 等待阻塞最大时长 10分
                    .setDownloadTimeOut(Long.MAX_VALUE) // 下载最大时 ，这里为无限制
                    .setParallelDownload(false) // 串行下载
                    .setEnableIndicator(true) // false 关闭进度通知栏显示
                    .addHeader("Cookie", "xx") // 自定义请求头
                    .setAutoOpen(true) // 下载完成自动打开
                    .setForceDownload(true) // 强制下载，不管网络网络类型
            ;
            return false;
        }

        @Override
        public void onUnbindService(String url, DownloadingService service) {
            super.onUnbindService(url, service);
            downloadingService = null;
        }
    };
    /**
     * Looks up the header and loading views and sets the title from the intent extra; the back
     * icon finishes the activity without stepping back through web history.
     */
    private void bindViews() {
        ivBack = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        infoLayout = findViewById(R.id.rl_info);
        loadingIndicator = findViewById(R.id.avi);
        loadText = findViewById(R.id.tv_load);
        loadLayout = findViewById(R.id.rl_load);
        titleText.setText(pageTitle);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void initAgentWeb() {
        // Builds AgentWeb in one chain: the web view fills infoLayout, the custom clients and both
        // middlewares are attached, other apps are not used to open pages, unknown URLs are
        // intercepted, and go(url) starts loading at once.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(infoLayout, -1, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT)) // 参数1是要被放入的容器，参数2是 webview的布局参数
                .useDefaultIndicator(-1, 3) // 使用默认进度条
                .setAgentWebWebSettings(getAgentWebSettings()) // 设置 IAgentWebSettings。
                .setWebViewClient(webViewClient) // WebViewClient
                .setWebChromeClient(webChromeClient) // WebChromeClient
                .setPermissionInterceptor(permissionInterceptor) // 权限拦截
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) // 严格模式
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1) // 参数1 是错误显示的布局，参数2点击刷新控件ID ，-1表示点击整个布局都刷新
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .useMiddlewareWebChrome(createChromeClient())// 设置WebChromeClient中间件
                .useMiddlewareWebClient(createWebClient())
                .interceptUnkownUrl() // 拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .go(url);

        // The back key steps back through web history while there is any and consumes the event;
        // otherwise returning false lets the activity handle back and close.
        agentWeb.getWebCreator().getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                        agentWeb.back();
                        return true;
                    }
                }
                return false;
            }
        });
        agentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
    /**
     * Returns settings that replace AgentWeb's download handling with a DefaultDownloadImpl wired
     * to this activity's downloadListener and to the permission interceptor of the instance stored
     * by bindAgentWebSupport. setDownloader therefore relies on that binding having run first, and
     * the inner agentWeb field hides the activity's field of the same name.
     */
    public IAgentWebSettings getAgentWebSettings() {
        return new AbsAgentWebSettings() {
            private AgentWeb agentWeb;
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.agentWeb = agentWeb;
            }
            /**
             * 使用自定义下载监听替换默认下载器
             *
             * @param webView          WebView
             * @param downloadListener 下載監聽
             * @return WebSettings
             */
            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                return super.setDownloader(webView,
                        DefaultDownloadImpl.create((Activity) webView.getContext(), webView, BaseWebViewActivity.this.downloadListener,
                                BaseWebViewActivity.this.downloadListener, agentWeb.getPermissionInterceptor()));


            }
        };
    }
    @Override
    public void onPause() {
        // Forwards pause, and below resume and destroy, to AgentWeb's web lifecycle; agentWeb is
        // assigned in onCreate, so these callbacks rely on initAgentWeb having run.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Tears down the web view through AgentWeb before the activity itself is destroyed.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
