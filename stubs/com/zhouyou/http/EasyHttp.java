package com.zhouyou.http;

import android.app.Application;

/**
 * Stand-in for EasyHttp (com.zhouyou:rxeasyhttp, not served): keeps the set-up the app gives it.
 * The app makes no request through it.
 */
public class EasyHttp {
    private static final EasyHttp instance = new EasyHttp();
    private static Application context;
    private String logTag;
    private boolean debug;

    public static void init(Application app) {
        context = app;
    }

    public static EasyHttp getInstance() {
        return instance;
    }

    public EasyHttp debug(String tag, boolean isPrintException) {
        logTag = tag;
        debug = isPrintException;
        return this;
    }
}
