package com.cysano.paycommon.api;

import com.cysano.paycommon.bean.LoginBean;
import com.cysano.paycommon.bean.WxLoginBean;
import com.cysano.paycommon.bean.WxUserinfoBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Stand-in (com.cysano.paycommon, not served): the WeChat OAuth calls and the login server's login call. */
public interface PayApiService {

    @GET("sns/oauth2/access_token")
    Observable<WxLoginBean> getWxAccessToken(@Query(value = "appid", encoded = true) String appId,
                                             @Query(value = "secret", encoded = true) String secret,
                                             @Query(value = "code", encoded = true) String code,
                                             @Query("grant_type") String grantType);

    @GET("sns/userinfo")
    Observable<WxUserinfoBean> getWxUserInfo(@Query(value = "access_token", encoded = true) String accessToken,
                                             @Query(value = "openid", encoded = true) String openId);

    @POST("login")
    Observable<LoginBean> login(@Body RequestBody body);
}
