/*
 * Receives the raw result code once a consented result has been handled.
 */
package app.privacy;

public interface ResultCallback {

    void onResult(int result);

}
