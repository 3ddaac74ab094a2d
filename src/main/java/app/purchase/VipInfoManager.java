/*
 * Read-only access to VIP session values stored in PrefStore under fixed keys. The instance keeps
 * no state of its own.
 */
package app.purchase;

import android.text.TextUtils;

import util.PrefStore;

/**
 * Vip 的一系列信息  Manager
 */
public final class VipInfoManager {

    /**
     * Private so that callers go through getInstance.
     */
    private VipInfoManager() {
    }

    public static VipInfoManager getInstance() {
        return UserSessionHolder.INSTANCE;
    }

    public String getFunctions() {
        // The raw JSON text that VipFunctionList.parseItems parses.
        return PrefStore.getString("functions");
    }

    public String getExpireDate() {
        String timeExpire = PrefStore.getString("timeExpire");
        // Keeps only the first 10 characters of a longer value, so a 19-character value comes back
        // 10 long. Shorter, empty or null values are returned unchanged.
        if (!TextUtils.isEmpty(timeExpire) && timeExpire.length() > 10) {
            timeExpire = timeExpire.substring(0, 10);
        }
        return timeExpire;
    }

    public String getStartDate(){
        return PrefStore.getString("timeStart");
    }

    public String getUserId() {
        return PrefStore.getString("userId");
    }

    /**
     * Lazy holder: the instance is created on the first getInstance call.
     */
    private abstract static class UserSessionHolder {
        private static final VipInfoManager INSTANCE = new VipInfoManager();
    }

}
