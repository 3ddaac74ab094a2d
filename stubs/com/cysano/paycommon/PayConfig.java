package com.cysano.paycommon;

import android.app.Activity;

/**
 * Stand-in for the vendor pay library's settings (com.cysano.paycommon, not served): the WeChat
 * app keys and the signing key, empty here, and the check whether a signed-in account still has
 * to bind a phone number.
 */
public class PayConfig {
    public static String WX_APP_ID = "";
    public static String WX_APP_SECRET = "";
    public static String SIGN_KEY = "";
    public static BindChecker bindChecker = activity -> false;

    public interface BindChecker {
        boolean needBind(Activity activity);
    }
}
