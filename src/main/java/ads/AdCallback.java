/*
 * Callback for an ad's display lifecycle: shown, failed with code and message, progress, and
 * closed.
 */
package ads;

public interface AdCallback {

    void onAdShown();

    void onAdFailed(int errorCode, String errorMsg);

    void onAdProgress(int progress);

    void onAdClosed();
}
