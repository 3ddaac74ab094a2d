/*
 * Captures the generic type WmResult<Object> so Gson can deserialize a response with an untyped
 * payload.
 */
package com.hy.login.ui;

import com.google.gson.reflect.TypeToken;
import com.hy.login.bean.WmResult;

class LoginDialog$3$1 extends TypeToken<WmResult<Object>> {
    LoginDialog$3$1() {
    }
}
