/*
 * Relative layout with a protected no-argument constructor; it never intercepts touch events, and
 * setAdBean ignores the bean.
 */
package com.wm.common.ad.nativead;

import android.view.MotionEvent;
import android.widget.RelativeLayout;

import admodel.AdBean;

public class NativeLayout extends RelativeLayout {

    protected NativeLayout() {
        super(null);
    }

    public void setAdBean(AdBean adBean) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
