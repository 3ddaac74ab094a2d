package com.cysano.paycommon.payUtils.bind;

import android.app.Activity;

/** Stand-in (com.cysano.paycommon, not served): there is no phone binding here, so bind does nothing. */
public class BindHelper {
    public static final BindHelper instance = new BindHelper();

    public void bind(Activity activity) {
    }
}
