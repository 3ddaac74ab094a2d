/*
 * ViewPager whose swipe paging can be switched off. When scanScroll is false, both touch hooks
 * return false without reaching ViewPager, so gestures neither turn pages nor get intercepted from
 * children.
 */
package com.example.liusheng.metronome.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ControlScrollViewPager extends ViewPager{

    //false:设置ViewPager不可滚动。
    private boolean scanScroll = true;

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An IllegalArgumentException thrown inside ViewPager's touch handling is swallowed, and
        // the event is then reported as not handled.
        try {
            if(getScanScroll() && super.onInterceptTouchEvent(event))
                return true;
        } catch (IllegalArgumentException ex) {}
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if(getScanScroll() && super.onTouchEvent(event))
                return true;
        } catch (IllegalArgumentException ex) {}
        return false;
    }

    //设置Viewpager是否可以滚动
    public void setScanScroll(boolean flag) {
        scanScroll = flag;
    }

    //获得ViewPager是否可以滚动
    public boolean getScanScroll() {
        return scanScroll;
    }
}
