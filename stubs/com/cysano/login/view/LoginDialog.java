package com.cysano.login.view;

/** Stand-in (com.cysano.login, not served): no sign-in dialog of that library is built here, so none is open. */
public class LoginDialog {

    public static boolean isShowing() {
        return false;
    }

    public static void dismiss() {
    }
}
