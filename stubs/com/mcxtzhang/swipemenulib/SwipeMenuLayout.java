package com.mcxtzhang.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for SwipeDelMenuLayout's SwipeMenuLayout (JitPack only): a row whose first child is the
 * content and whose other children are the menu. There is no swipe gesture: the menu children are
 * shown beside the content while swiping is enabled, and quickClose() hides them until the row is
 * bound again (setSwipeEnable).
 */
public class SwipeMenuLayout extends LinearLayout {
    private boolean ios = true;
    private boolean leftSwipe = true;
    private boolean swipeEnable = true;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        return this;
    }

    public SwipeMenuLayout setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        showMenu(swipeEnable);
        return this;
    }

    public void quickClose() {
        showMenu(false);
    }

    private void showMenu(boolean show) {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
