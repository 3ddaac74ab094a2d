/*
 * Generic ad-load result callback that delivers the loaded ad of type T, or an error code and
 * message.
 */
package ads;

public interface AdLoadCallback<T> {
    void onSuccess(T ad);
    void onFailed(int code, String message);
}
