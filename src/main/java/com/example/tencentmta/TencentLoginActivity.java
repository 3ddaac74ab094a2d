/*
 * A login screen whose button handler routes taps by view id to login or logout, both sharing one
 * lazily built c object in the tencent field. Login passes the listener field, whose methods
 * report each outcome by toast; a non-empty JSON result also reaches onLoginSuccess, which the
 * field overrides to log elapsed realtime.
 */
package com.example.tencentmta;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tencent.tauth.b;
import com.tencent.tauth.c;
import com.tencent.tauth.d;

import org.json.JSONObject;

public class TencentLoginActivity extends AppCompatActivity{

    /**
     * Null until the first login or logout; the same object is then reused, so a later appid
     * passed to login has no effect.
     */
    c tencent;

    // 登录成功后记录时间
    b listener =new LoginListener(){
        @Override
        protected void onLoginSuccess(JSONObject o) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime() );
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tencent_login);
    }

    public void btnOnClick(View v){
        // Ids other than the two buttons are ignored.
        int id = v.getId();

        if (id == R.id.btn_login ){ //QQ登录
            login("YOUR_QQ_APP_ID");
        }else if (id == R.id.btn_login_out){
            logout();
        }
    }

    // 退出QQ登录
    private void logout() {
        if (tencent == null) tencent = c.a("YOUR_QQ_APP_ID", this);
        tencent.a(this);
    }

    // 进行QQ登录
    private void login(String appid){
        // A null appid returns without building anything or showing feedback.
        if(appid != null){
            if (tencent == null) tencent = c.a(appid, this);
            tencent.a(this, "all", listener);
        }
    }


    class LoginListener implements b {

        @Override
        public void a(Object o) {
            if (o == null) {
                Toast.makeText(TencentLoginActivity.this, "返回为空 -- 登录失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // A result that is not a JSONObject throws ClassCastException here.
            JSONObject response = (JSONObject) o;
            // An empty object such as {} counts as a failure, just like null.
            if (response != null && response.length() == 0) {
                Toast.makeText(TencentLoginActivity.this, "返回为空 -- 登录失败", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(TencentLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            onLoginSuccess((JSONObject) o);
        }

        /**
         * Empty hook, run only after the success toast; subclasses override it.
         */
        protected void onLoginSuccess(JSONObject o) {

        }

        @Override
        public void a(d tencentOpenHCError) {
            Toast.makeText(TencentLoginActivity.this, "onError: " + tencentOpenHCError.c, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void a() {
            Toast.makeText(TencentLoginActivity.this, "onCancel ", Toast.LENGTH_SHORT).show();
        }
    }
}
