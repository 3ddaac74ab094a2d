package ads;

/**
 * Result of an ad load, with the ad object or an error.
 */
public interface AdLoadCallback {
    void onSuccess(Object ad);
    void onFailed(int code, String message);
}
