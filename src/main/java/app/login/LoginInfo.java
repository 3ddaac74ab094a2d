/*
 * Read-only record of a login result: only getters are declared. Fields keep their defaults (null
 * or false) unless filled by something that writes fields directly. The expiry, start and creation
 * times and the VIP type stay unparsed strings. isNewUser is a String, while registered and sync
 * are booleans.
 */
package app.login;

/**
 * A signed-in account as the login server returns it; AccountPrefs stores its fields.
 */
public class LoginInfo {
    private String timeExpire;
    private boolean registered;
    private String accessToken;
    private String userId;
    private boolean sync;
    private String isNewUser;
    private String createDate;
    private String timeStart;
    private String vipType;

    public String getTimeExpire() {
        return timeExpire;
    }

    public boolean isRegistered() {
        return registered;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSync() {
        return sync;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getVipType() {
        return vipType;
    }
}
