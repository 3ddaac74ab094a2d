/* Stand-in for the Xiaomi billing SDK (not served by any registry); see manager.BillingManager. */
package webclient;

import android.content.Context;
import android.webkit.WebViewClient;

/** Keeps the SDK's pages in its own web view. */
public class SdkWebViewClient extends WebViewClient {
    public SdkWebViewClient(Context context) {
    }
}
