/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import support.PaymentLoadListener;

/**
 * A WebView with JavaScript enabled that only stores its payment load listener.
 */
public class BaseWebView extends WebView {
    public PaymentLoadListener loadListener;

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setViewClient(WebViewClient client) {
        setWebViewClient(client);
    }

    public void setWebViewLoadListener(PaymentLoadListener listener) {
        loadListener = listener;
    }
}
