/*
 * Carries the common request fields that Gson writes to JSON: access token, head, nonce, package
 * name, sign and timestamp, all as strings. A field left unset stays null, and Gson leaves null
 * fields out of its output by default. Subclasses such as CheckMsgCodeReq add their own keys
 * alongside these in the same JSON object.
 */
package com.example.liusheng.metronome.bean;

import com.google.gson.annotations.SerializedName;

public class BindCommonReq {

    @SerializedName("accessToken")
    private String accessToken;
    /**
     * The JSON key is head, not the field name header.
     */
    @SerializedName("head")
    private String header;
    @SerializedName("noncestr")
    private String nonceStr;
    @SerializedName("packageName")
    private String packageName;
    /**
     * Serialized under the key sign, not signParams.
     */
    @SerializedName("sign")
    private String signParams;
    @SerializedName("timestamp")
    private String timeStamp;

    public String getAccessToken() {
        return accessToken;
    }

    public String getHeader() {
        return header;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignParams() {
        return signParams;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSignParams(String signParams) {
        this.signParams = signParams;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Prints all six values, in an order different from the order they are declared in.
     */
    @Override
    public String toString() {
        return "BindCommonReq{" +
                "packageName='" + packageName + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", signParams='" + signParams + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", header='" + header + '\'' +
                '}';
    }
}
