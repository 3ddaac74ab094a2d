/*
 * Lazily built singleton that reports whether the account feature is on, through AccountPrefs, and
 * the VIP status kept by IAPCommon's shared instance.
 */
package app.account;

import com.velrania.pay.base.iap.IAPCommon;

public final class AccountManager {
    private AccountManager() {
        init();
    }

    public static AccountManager getInstance() {
        return AccountHolder.instance;
    }

    public boolean isFeatureEnabled() {
        return AccountPrefs.isAccountEnabled();
    }

    public boolean isVip() {
        return IAPCommon.getInstance().isVIP();
    }

    private void init() {
    }

    /**
     * The holder class builds the singleton only when getInstance first reads it.
     */
    private static abstract class AccountHolder {
        private static final AccountManager instance = new AccountManager();
    }
}
