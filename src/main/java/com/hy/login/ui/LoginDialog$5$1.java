/*
 * Captures the generic type WmResult<UserInfo> so Gson can deserialize a second response that also
 * carries user details.
 */
package com.hy.login.ui;

import com.google.gson.reflect.TypeToken;
import com.hy.login.bean.UserInfo;
import com.hy.login.bean.WmResult;

class LoginDialog$5$1 extends TypeToken<WmResult<UserInfo>> {
    LoginDialog$5$1() {
    }
}
