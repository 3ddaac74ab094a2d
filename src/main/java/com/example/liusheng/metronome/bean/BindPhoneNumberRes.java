/*
 * Holds a JSON reply that Gson parses into a success flag, status code, message, time and a nested
 * DataBean with user and token details. The top-level fields are primitives, so keys missing from
 * the reply leave false or 0 rather than null, and a caller cannot tell an absent succ from a
 * false one. data stays null when the reply has no data object, so callers must check it before
 * reading DataBean values.
 */
package com.example.liusheng.metronome.bean;

import com.google.gson.annotations.SerializedName;

public class BindPhoneNumberRes {

    @SerializedName("succ")
    private boolean succ;
    @SerializedName("statusCode")
    private int statusCode;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private DataBean data;
    @SerializedName("time")
    private long time;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getTime() {
        return time;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Includes data through DataBean's own toString, or the text null when it is absent.
     */
    @Override
    public String toString() {
        return "BindPhoneNumberRes{" +
                "succ=" + succ +
                ", statusCode=" + statusCode +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", time=" + time +
                '}';
    }

    /**
     * Nested object under the data key; booleans default to false and strings to null when their
     * keys are missing.
     */
    public static class DataBean {
        @SerializedName("timeExpire")
        private String timeExpire;
        @SerializedName("isR")
        private boolean isR;
        @SerializedName("accessToken")
        private String accessToken;
        /**
         * Kept as a String even though isR and isSync are booleans, so callers compare its text
         * instead of testing a flag.
         */
        @SerializedName("isNewUser")
        private String isNewUser;
        @SerializedName("userId")
        private String userId;
        @SerializedName("isSync")
        private boolean isSync;
        @SerializedName("createDate")
        private String createDate;

        public String getAccessToken() {
            return accessToken;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getIsNewUser() {
            return isNewUser;
        }

        public String getTimeExpire() {
            return timeExpire;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isIsR() {
            return isR;
        }

        public boolean isIsSync() {
            return isSync;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setIsNewUser(String isNewUser) {
            this.isNewUser = isNewUser;
        }

        public void setIsR(boolean isR) {
            this.isR = isR;
        }

        public void setIsSync(boolean isSync) {
            this.isSync = isSync;
        }

        public void setTimeExpire(String timeExpire) {
            this.timeExpire = timeExpire;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Prints every DataBean field, including the access token.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "timeExpire='" + timeExpire + '\'' +
                    ", isR=" + isR +
                    ", accessToken='" + accessToken + '\'' +
                    ", isNewUser='" + isNewUser + '\'' +
                    ", userId='" + userId + '\'' +
                    ", isSync=" + isSync +
                    ", createDate='" + createDate + '\'' +
                    '}';
        }
    }
}
