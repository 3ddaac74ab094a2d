/*
 * Abstract base for ad loaders that adds shared state: the current source, a loading flag starting
 * false, the current activity and a show callback.
 */
package com.velrania.lib.ad.base;

import android.app.Activity;

import ads.AdCallback;
import ads.AdLoadShower;

public abstract class BaseAdLoader implements AdLoadShower {
    //当前source
    protected String currentSource;
    //加载中标志
    protected boolean isLoading = false;
    //当前activity
    protected Activity currentActivity;
    //展示监听
    protected AdCallback showListener;
}
