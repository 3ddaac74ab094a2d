/*
 * Refreshes the VIP fragment's login button once the payment library reports a successful login,
 * and ignores login failures.
 */
package app.vip;

import com.velrania.pay.base.iap.IRequestListener;

class LoginListener implements IRequestListener {
    final BaseVipFragment fragment;

    LoginListener(BaseVipFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoginSuccess(String msg) {
        fragment.updateLoginButton();
    }

    @Override
    public void onSuccess(Object msg) {
        onLoginSuccess((String) msg);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
    }
}
