/*
 * Receives WeChat SDK callbacks for this app and turns a successful authorization into a login on
 * the app's own server. onResp takes the auth code, requestAccessToken exchanges it at
 * api.weixin.qq.com for an access token and openid, requestUserInfo fetches the profile, and
 * loginToServer posts a signed request carrying the unionid. Each network step runs off the main
 * thread and reports back on it through RxSchedulers.ioToMain. The steps share progressDialog, and
 * each failure branch of the three network observers dismisses it, shows a toast and finishes the
 * activity. A successful login is written to the "user_info" preferences and announced on
 * EventBus.
 */
package com.lanvefen.metronome.wxapi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cysano.http.HttpUtils;
import com.cysano.http.RetrofitClient;
import com.cysano.http.RxSchedulers;
import com.cysano.login.view.LoginDialog;
import com.cysano.paycommon.PayConfig;
import com.cysano.paycommon.api.PayApiService;
import com.cysano.paycommon.bean.LoginBean;
import com.cysano.paycommon.bean.WxLoginBean;
import com.cysano.paycommon.bean.WxUserinfoBean;
import com.cysano.paycommon.payUtils.bind.BindHelper;
import com.lanvefen.metronome.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private BaseResp pendingReq = null;

    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI wxApi;

    /**
     * The app id and secret are both URL-encoded before being sent as query parameters in
     * requestAccessToken.
     */
    private String appId = PayConfig.WX_APP_ID;

    private String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";

    private String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

    private String appSecret = PayConfig.WX_APP_SECRET;

    /**
     * Shown by requestAccessToken when it subscribes and left open through requestUserInfo, so it
     * is dismissed by whichever later callback ends the chain; every dismissal checks for null.
     */
    private ProgressDialog progressDialog;

    /**
     * First network step: trades the one-time auth code for an access token and openid, then hands
     * both to requestUserInfo.
     */
    private void requestAccessToken(String code) {
        RetrofitClient.getInstance().create(PayApiService.class, "https://api.weixin.qq.com")
                .getWxAccessToken(urlEncode(appId), urlEncode(appSecret), urlEncode(code), "authorization_code")
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<WxLoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        Log.i("http", "onSubscribe");
                        // Shown at subscription so that it covers both the token request and the
                        // user-info request that follows it.
                        progressDialog = ProgressDialog.show(WXEntryActivity.this, getString(R.string.hint), getString(R.string.dialog1), false);
                    }

                    @Override
                    public void onNext(WxLoginBean wxLoginInfo) {

                        // A null body, or a body with a non-empty errmsg, counts as failure even
                        // when the HTTP call itself succeeded.
                        if (wxLoginInfo == null || !TextUtils.isEmpty(wxLoginInfo.getErrmsg())) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showShort("授权请求失败！");
                            finish();
                        } else {
                            String accessToken = wxLoginInfo.getAccess_token();
                            String openId = wxLoginInfo.getOpenid();
                            // The dialog is not dismissed here because the chain continues;
                            // requestUserInfo's callbacks close it.
                            requestUserInfo(accessToken, openId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Log.i("onError", "onError:" + e);
                        ToastUtils.showShort("授权发生错误！");
                        finish();
                    }

                    @Override
                    public void onComplete() {

                        Log.i("http", "onComplete");
                    }
                });
    }

    /**
     * Second network step: fetches the profile for the token and openid, and passes the nickname
     * and unionid on to loginToServer.
     */
    private void requestUserInfo(String accessToken, String openId) {
        RetrofitClient.getInstance().create(PayApiService.class, "https://api.weixin.qq.com")
                .getWxUserInfo(urlEncode(accessToken), urlEncode(openId))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<WxUserinfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        Log.i("http", "onSubscribe");
                    }

                    @Override
                    public void onNext(WxUserinfoBean wxUserinfoBean) {

                        if (wxUserinfoBean == null || !TextUtils.isEmpty(wxUserinfoBean.getErrmsg())) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showShort("授权请求失败！");
                            finish();
                        } else {
                            String nickName = wxUserinfoBean.getNickname();
                            // The unionid, not the openid, is what is passed on as openId. An
                            // empty unionid ends the flow with a toast instead of a login.
                            String openId = wxUserinfoBean.getUnionid();
                            if (!TextUtils.isEmpty(openId)){
                                loginToServer(nickName,openId);
                            } else {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                ToastUtils.showShort("获取用户信息请求失败！");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showShort("授权发生错误！");
                        finish();
                    }

                    @Override
                    public void onComplete() {

                        Log.i("http", "onComplete");
                    }
                });

    }

    /**
     * Percent-encodes the value as UTF-8, so "a b&c" becomes "a+b%26c". If encoding throws, the
     * exception is printed and the input is returned unchanged.
     */
    private String urlEncode(String appId) {
        try {
            appId = URLEncoder.encode(appId, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId;
    }

    /**
     * Final step: logs in to HttpUtils.BASE_URL with the unionid, a signed nonce and timestamp,
     * the package name and the stored VIP expiry, then stores the result in the "user_info"
     * preferences.
     */
    private void loginToServer(String nickName, String openId) {
        String packageName = com.blankj.utilcode.util.AppUtils.getAppPackageName();
        // When offline only a toast is shown and no request is made.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.toast6));
        } else {
            // 获取token用的nonceStr
            String nonceStr = HttpUtils.createNonceStr();
            // 获取token用的timestamp
            String timestamp = String.valueOf(HttpUtils.getTimestamp());
            // 获取到期时间
            String timeExpire = SPUtils.getInstance("user_info").getString("deadtime", "");
            // Two special stored expiry values are normalized before being sent as vipDate: "永久"
            // becomes a far-future date and "0" becomes empty. Any other value is sent as stored.
            if (TextUtils.equals(timeExpire, "永久")) {
                timeExpire = "2099-01-01 00:00:00";
            }
            if (TextUtils.equals(timeExpire, "0")) {
                timeExpire = "";
            }
            // Only noncestr and timestamp go into the signed map, and TreeMap keeps them in key
            // order for createSign. openId and the other login fields are sent in the body but are
            // not part of the signature.
            SortedMap param = new TreeMap();
            // 获取token用的nonceStr
            param.put("noncestr", nonceStr);
            // 获取token用的timestamp
            param.put("timestamp", timestamp);
            // The same nonce and timestamp are put in the body below, so the server can recompute
            // the sign from them.
            String token = HttpUtils.createSign(PayConfig.SIGN_KEY, param);
            // 登录请求参数
            Map<String, String> loginParam = new HashMap<>();
            loginParam.put("noncestr", nonceStr);
            loginParam.put("timestamp", timestamp);
            loginParam.put("sign", token);
            loginParam.put("openId", openId);
            loginParam.put("loginPlatform", "WX");
            loginParam.put("packageName", packageName);
            loginParam.put("vipDate", timeExpire);
            // The parameter map is serialized with HttpUtils.toJson and posted as a UTF-8 JSON
            // body.
            RetrofitClient.getInstance().create(PayApiService.class,
                    HttpUtils.BASE_URL)
                    .login(RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), HttpUtils.toJson(loginParam)))
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Observer<LoginBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.i("http", "onSubscribe");
                            // The login dialog is closed as soon as the request starts, before any
                            // result arrives.
                            if (LoginDialog.isShowing()) {
                                LoginDialog.dismiss();
                            }
                        }

                        @Override
                        public void onNext(LoginBean loginBean) {
                            Log.i("http", "onNext");
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (loginBean.isSucc()) {
                                String timeExpire = loginBean.getData().getTimeExpire();
                                // overdue is updated only when the server returns an expiry;
                                // otherwise the previously stored flag stays.
                                if (!TextUtils.isEmpty(timeExpire)) {
                                    boolean overdue = loginBean.getData().isOverdue();
                                    SPUtils.getInstance("user_info").put("overdue", overdue);
                                }
                                boolean isR = loginBean.getData().isIsR();
                                SPUtils.getInstance("user_info").put("timeExpire", timeExpire);
                                SPUtils.getInstance("user_info").put("isR", isR);
                                SPUtils.getInstance("user_info").put("accessToken", loginBean.getData().getAccessToken());
                                // The keys differ from the names: userId receives the unionid that
                                // came in as openId, while the openId key (below) receives the
                                // server's user id.
                                SPUtils.getInstance("user_info").put("userId", openId);
                                SPUtils.getInstance("user_info").put("isLogin", true);
                                SPUtils.getInstance("user_info").put("nickName", nickName);
                                SPUtils.getInstance("user_info").put("loginPlatform", "WX");

                                SPUtils.getInstance("user_info").put("openId", loginBean.getData().getUserId());

                                // If the configured checker says the account still needs binding,
                                // BindHelper starts that step with this activity as context.
                                if (PayConfig.bindChecker.needBind(WXEntryActivity.this)){
                                    BindHelper.instance.bind(WXEntryActivity.this);
                                }
                                // Announces a completed WX login to EventBus subscribers that take
                                // String events.
                                EventBus.getDefault().post("WX");
                            } else {
                                // On a failed login the stored login state is cleared, but the
                                // openId key still receives the unionid passed in.
                                SPUtils.getInstance("user_info").put("timeExpire", "");
                                SPUtils.getInstance("user_info").put("isR", false);
                                SPUtils.getInstance("user_info").put("accessToken", "");
                                SPUtils.getInstance("user_info").put("userId", "");
                                SPUtils.getInstance("user_info").put("isLogin", false);
                                SPUtils.getInstance("user_info").put("openId", openId);
                            }

                            // The server's message is shown for both success and failure before
                            // the activity closes.
                            ToastUtils.showShort(loginBean.getMsg());
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("http", "onError:" + e);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showShort(getResources().getString(R.string.toast9));
                            finish();
                        }

                        @Override
                        public void onComplete() {
                            Log.i("http", "onComplete");
                        }
                    });
        }
    }


    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Entry point for SDK responses: dispatches on errCode and, for a successful auth response,
     * starts the network chain.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Type 19 responses are cast to the mini-program launch response and only logged. The
        // errCode switch below still runs for them.
        if (resp.getType() == 19) {
            WXLaunchMiniProgram.Resp launchResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchResp.extMsg;
            Log.i("wx", "小程序 OK！" + launchResp.errCode + extraData);
        }
        switch (resp.errCode) {
            case 0:
                // Only an auth response starts the token exchange. Any other successful response
                // just closes the activity.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp response = (SendAuth.Resp) resp;
                    // The activity stays open while the chain runs; a failure, or the login's end,
                    // calls finish().
                    requestAccessToken(response.code);
                } else {
                    finish();
                }
                break;
            // -2 and -4 each get their own long toast before closing; any other code falls to the
            // generic toast in default.
            case -2:
                Toast.makeText(this, "微信授权取消", Toast.LENGTH_LONG).show();
                finish();
                break;
            case -4:
                Toast.makeText(this, "微信授权被拒绝", Toast.LENGTH_LONG).show();
                finish();
                break;
            default:
                Toast.makeText(this, "发送返回", Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns off the SDK's signature check for this instance.
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        // Parses the intent that WeChat delivered and calls onReq or onResp on this handler.
        wxApi.handleIntent(getIntent(), this);
        Log.i("wx", "come");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }
}
