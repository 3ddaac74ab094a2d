/*
 * Answers whether a named WebView feature is supported by passing the name to WebViewFeatureFlags.
 */
package app.webkit.compat;

import app.webkit.internal.WebViewFeatureFlags;

public abstract class WebViewFeatureUtil {
    public static boolean isFeatureSupported(String str) {
        return WebViewFeatureFlags.isSupported(str);
    }
}
