package com.cysano.paycommon.bean;

/** Stand-in (com.cysano.paycommon, not served): WeChat's access-token answer, read by Gson. */
public class WxLoginBean {
    private String access_token;
    private String openid;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
