/*
 * Holds a JSON reply that Gson fills with a success flag, status code, message, time and a nested
 * DataBean of user details. Every field uses a boxed type, so a key missing from the reply leaves
 * null, unlike the primitive fields of BindPhoneNumberRes. Callers must null-check before
 * unboxing, since assigning getSucc() or getStatusCode() to a primitive throws
 * NullPointerException when the key was absent.
 */
package com.example.liusheng.metronome.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 手机回执
 */
public class ModifyPhoneNumberRes {

    @SerializedName("succ")
    private Boolean succ;
    @SerializedName("statusCode")
    private Integer statusCode;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private DataBean data;
    @SerializedName("time")
    private Long time;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     * Returns Boolean, not boolean, so Boolean.TRUE.equals(getSucc()) tests success without
     * failing on null.
     */
    public Boolean getSucc() {
        return succ;
    }

    public Long getTime() {
        return time;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setSucc(Boolean succ) {
        this.succ = succ;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * Prints the nested data through DataBean.toString, or the text null when it is missing.
     */
    @Override
    public String toString() {
        return "ModifyPhoneNumberRes{" +
                "succ=" + succ +
                ", statusCode=" + statusCode +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", time=" + time +
                '}';
    }

    /**
     * Payload under the data key; compared with BindPhoneNumberRes.DataBean it adds timeStart,
     * mobile and vipType, and all of its flags and numbers are boxed.
     */
    public static class DataBean {

        @SerializedName("timeExpire")
        private String timeExpire;
        @SerializedName("timeStart")
        private String timeStart;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("isR")
        private Boolean isR;
        @SerializedName("accessToken")
        private String accessToken;
        /**
         * Held as text, not a Boolean, unlike isR and isSync beside it.
         */
        @SerializedName("isNewUser")
        private String isNewUser;
        @SerializedName("userId")
        private String userId;
        @SerializedName("isSync")
        private Boolean isSync;
        @SerializedName("createDate")
        private String createDate;
        @SerializedName("vipType ")
        private Integer vipType;

        public String getAccessToken() {
            return accessToken;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getIsNewUser() {
            return isNewUser;
        }

        public Boolean getIsR() {
            return isR;
        }

        public Boolean getIsSync() {
            return isSync;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTimeExpire() {
            return timeExpire;
        }

        public String getTimeStart() {
            return timeStart;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * May return null when the reply has no vip type value.
         */
        public Integer getVipType() {
            return vipType;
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

        public void setIsR(Boolean isR) {
            this.isR = isR;
        }

        public void setIsSync(Boolean isSync) {
            this.isSync = isSync;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setTimeExpire(String timeExpire) {
            this.timeExpire = timeExpire;
        }

        public void setTimeStart(String timeStart) {
            this.timeStart = timeStart;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVipType(Integer vipType) {
            this.vipType = vipType;
        }

        /**
         * Prints all ten DataBean fields, including mobile and accessToken.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "timeExpire='" + timeExpire + '\'' +
                    ", timeStart='" + timeStart + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", isR=" + isR +
                    ", accessToken='" + accessToken + '\'' +
                    ", isNewUser='" + isNewUser + '\'' +
                    ", userId='" + userId + '\'' +
                    ", isSync=" + isSync +
                    ", createDate='" + createDate + '\'' +
                    ", vipType=" + vipType +
                    '}';
        }
    }
}
