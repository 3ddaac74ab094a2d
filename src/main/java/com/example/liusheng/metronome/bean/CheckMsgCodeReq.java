/*
 * Request body holding a phone number and a code under the keys mobile and securityCode. As a
 * BindCommonReq subclass, Gson also writes the inherited common fields into the same JSON object.
 */
package com.example.liusheng.metronome.bean;

import com.google.gson.annotations.SerializedName;

public class CheckMsgCodeReq extends BindCommonReq {
//    mobile 手机号码
//    securityCode 验证码
    @SerializedName("mobile")
    private String phoneNumber;
    @SerializedName("securityCode")
    private String msgVerifyCode;

    public CheckMsgCodeReq(String phoneNumber, String msgVerifyCode) {
        this.phoneNumber = phoneNumber;
        this.msgVerifyCode = msgVerifyCode;
    }

    /**
     * Prints only the two fields declared here, not the inherited ones.
     */
    @Override
    public String toString() {
        return "CheckMsgCodeReq{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", msgVerifyCode='" + msgVerifyCode + '\'' +
                '}';
    }
}
