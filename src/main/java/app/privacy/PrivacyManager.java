/*
 * Singleton that records privacy consent in PrefStore and gates result handling on it.
 * showPrivacyDialog stores the consent flag when the user confirms. dispatch and notifyResult run
 * a handler only once that flag is true; otherwise the result is dropped without a callback.
 * notifyResult wraps a callback in a BasePrivacyHandler with analytics enabled.
 */
package app.privacy;

import android.app.Activity;

import util.PrefStore;

/**
 * 单例
 */
public final class PrivacyManager {
    private boolean flagA = false;
    private boolean flagB = false;
    private boolean flagC = false;
    private boolean flagD = false;

    private PrivacyManager() {

    }

    public static PrivacyManager getInstance() {
        // The JVM initializes the holder class once, on first access, so the instance is created
        // lazily and only once.
        return InstanceHolder.instance;
    }

    // 隐私协议是否同过
    public boolean isPrivacyAgreed() {
        return PrefStore.getBoolean("isPrivacyPolicyAgree", false);
    }

    // 统一入口 处理对应的请求
    public void dispatch(PrivacyHandler handler, int result) {
        if (handler != null) {
            if (isPrivacyAgreed()) {
                handler.handleResult(result);
            }
        }
    }

    public void notifyResult(final ResultCallback callback, final int result) {
        // 内部统一使用接口
        dispatch(new BasePrivacyHandler() {
            @Override
            public void afterHandle() {
                if (callback != null) {
                    // Runs after the SDK start steps in handleResult and before analytics
                    // initialization.
                    callback.onResult(result);
                }
            }

            @Override
            public boolean isAnalysisEnabled() {
                return true;
            }

        }, result);
    }

    public void showPrivacyDialog(Activity activity, String termsUrl, String privacyUrl, AgreementListener listener) {
        PrivacyDialog dialog = new PrivacyDialog(activity) {
            @Override
            public void onCancel() {
                listener.onRejected();
            }

            @Override
            public void onConfirm() {
                // The flag is written before the listener runs, so isPrivacyAgreed already returns
                // true inside onAccepted.
                PrefStore.putBoolean("isPrivacyPolicyAgree", true);
                listener.onAccepted();
            }
        };
        dialog.setUrls(termsUrl, privacyUrl);
        dialog.show();
    }

    public interface AgreementListener {
        void onAccepted();

        void onRejected();
    }

    private static abstract class InstanceHolder {
        private final static PrivacyManager instance = new PrivacyManager();
    }

}
