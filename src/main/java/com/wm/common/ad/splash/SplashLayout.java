/*
 * Relative layout for splash ads, inflatable from XML. It never intercepts touches, leaving them
 * to its children, and setAdBean ignores its argument.
 */
package com.wm.common.ad.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import admodel.AdBean;

public class SplashLayout extends RelativeLayout {


    public SplashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setAdBean(AdBean adBean) {
    }
}
