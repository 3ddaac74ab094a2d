package com.example.liusheng.metronome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Can be created from code with a Context or inflated from XML; the protected no-argument constructor passes a null Context.
 */
public class NoneClearRelativeLayout extends RelativeLayout {
    protected NoneClearRelativeLayout() {
        super(null);
    }

    public NoneClearRelativeLayout(Context context) {
        super(context);
    }

    public NoneClearRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
