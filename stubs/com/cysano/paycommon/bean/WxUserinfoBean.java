package com.cysano.paycommon.bean;

/** Stand-in (com.cysano.paycommon, not served): WeChat's user-info answer, read by Gson. */
public class WxUserinfoBean {
    private String nickname;
    private String unionid;
    private String errmsg;

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
