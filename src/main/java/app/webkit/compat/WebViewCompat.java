/*
 * Static entry points that forward WebView messaging and flag calls to the support library's
 * WebView provider. Each call goes ahead only when its feature flag reports support, and otherwise
 * throws the exception from unsupportedFeatureException. Every call wraps the view in a new
 * WebViewAdapter around a provider that the shared factory creates, so no adapter is kept between
 * calls.
 */
package app.webkit.compat;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import app.webkit.internal.WebViewAdapter;
import app.webkit.internal.WebViewFactoryBoundary;
import app.webkit.internal.WebViewFeatureFlags;
import app.webkit.internal.WebViewPackageHelper;
import app.webkit.internal.WebViewProviderFactory;

import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public abstract class WebViewCompat {
    private static final Uri WILDCARD_ORIGIN = Uri.parse("*");
    private static final Uri EMPTY_ORIGIN = Uri.parse("");

    public static WebMessageListenerHandle addWebMessageListener(WebView webview, String str, Set set) {
        if (WebViewFeatureFlags.ADD_WEB_MESSAGE_LISTENER.isSupported()) {
            // The origin set is copied into a String array. A null set fails here, and a
            // non-String element raises ArrayStoreException.
            return getAdapter(webview).addWebMessageListener(str, (String[]) set.toArray(new String[0]));
        }
        throw WebViewFeatureFlags.unsupportedFeatureException();
    }

    public static void addMessageListener(WebView webView, String str, Set set, OnPostMessageListener onPostMessageListener) {
        if (WebViewFeatureFlags.MESSAGE_LISTENER.isSupported()) {
            getAdapter(webView).addMessageListener(str, (String[]) set.toArray(new String[0]), onPostMessageListener);
            return;
        }
        throw WebViewFeatureFlags.unsupportedFeatureException();
    }

    private static WebViewProviderBoundaryInterface getProvider(WebView webView) {
        return getFactory().createWebView(webView);
    }

    /**
     * This is the only public method here that checks no feature flag.
     */
    public static PackageInfo getCurrentWebViewPackage() {
        return WebViewPackageHelper.getPackageInfo();
    }

    private static WebViewFactoryBoundary getFactory() {
        return WebViewProviderFactory.getFactory();
    }

    private static WebViewAdapter getAdapter(WebView webView) {
        return new WebViewAdapter(getProvider(webView));
    }

    /**
     * Reads the setting from the factory's statics rather than through a per-view adapter.
     */
    public static boolean isMultiProcessEnabled2() {
        if (WebViewFeatureFlags.MULTI_PROCESS_ENABLED.isSupported()) {
            return getFactory().getStatics().isMultiProcessEnabled();
        }
        throw WebViewFeatureFlags.unsupportedFeatureException();
    }

    /**
     * Gated on MESSAGE_LISTENER, the same flag that addMessageListener checks.
     */
    public static void removeWebMessageListener(WebView webView, String str) {
        if (WebViewFeatureFlags.MESSAGE_LISTENER.isSupported()) {
            getAdapter(webView).removeWebMessageListener(str);
            return;
        }
        throw WebViewFeatureFlags.unsupportedFeatureException();
    }

    public static void setWebViewFlag(WebView webView, boolean z) {
        if (WebViewFeatureFlags.SET_WEB_VIEW_FLAG.isSupported()) {
            getAdapter(webView).setWebViewFlag(z);
            return;
        }
        throw WebViewFeatureFlags.unsupportedFeatureException();
    }

    /**
     * Callback passed to addMessageListener. It receives the view, the payload, a Uri, the boolean
     * and a reply proxy.
     */
    public interface OnPostMessageListener {
        void onPostMessage(WebView webView, WebMessagePayload webMessagePayload, Uri uri, boolean z, JsReplyProxy jsReplyProxy);
    }
}
