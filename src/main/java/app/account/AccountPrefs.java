/*
 * Static helpers that keep the signed-in account in PrefStore. saveLogin copies a LoginInfo into
 * fixed keys, clearLoginState writes those keys back to empty or false values, and each setter
 * updates a single key.
 */
package app.account;

import util.PrefStore;

import app.login.LoginInfo;

public abstract class AccountPrefs {
    public static void saveLogin(LoginInfo info, boolean rememberId) {
        PrefStore.putBoolean("isLogin", true);
        PrefStore.putString("timeExpire", info.getTimeExpire());
        PrefStore.putBoolean("isR", info.isRegistered());
        PrefStore.putString("accessToken", info.getAccessToken());
        // With rememberId the user id is stored under openId instead, and the userId key keeps
        // whatever it held before.
        if (rememberId) {
            setOpenId(info.getUserId());
        } else {
            PrefStore.putString("userId", info.getUserId());
        }
        PrefStore.putBoolean("isSync", info.isSync());
        PrefStore.putString("isNewUser", info.getIsNewUser());
        PrefStore.putString("createDate", info.getCreateDate());
        PrefStore.putString("timeStart", info.getTimeStart());
        PrefStore.putString("vipType", info.getVipType());
    }

    /**
     * Also resets phone, overdue and functions, which saveLogin never writes; openId, timeStart
     * and lastLoginWay are left as they are.
     */
    public static void clearLoginState() {
        PrefStore.putBoolean("isLogin", false);
        PrefStore.putString("phone", null);
        PrefStore.putString("timeExpire", null);
        PrefStore.putBoolean("isR", false);
        PrefStore.putString("accessToken", null);
        PrefStore.putString("userId", null);
        PrefStore.putBoolean("isSync", false);
        PrefStore.putInt("isNewUser", -1);
        PrefStore.putString("createDate", null);
        PrefStore.putBoolean("overdue", false);
        PrefStore.putString("functions", null);
        PrefStore.putString("vipType", null);
    }

    /**
     * Fixed to true, so AccountManager.isFeatureEnabled always reports the feature on.
     */
    public static boolean isAccountEnabled() {
        return true;
    }

    public static void setLoggedIn(boolean loggedIn) {
        PrefStore.putBoolean("isLogin", loggedIn);
    }

    public static void setLoginWay(int method) {
        PrefStore.putInt("lastLoginWay", method);
    }

    public static void setOpenId(String openId) {
        PrefStore.putString("openId", openId);
    }

    public static void setPhone(String phone) {
        PrefStore.putString("phone", phone);
    }
}
