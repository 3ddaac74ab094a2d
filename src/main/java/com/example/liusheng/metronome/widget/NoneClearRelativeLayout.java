package com.example.liusheng.metronome.widget;

import android.widget.RelativeLayout;

/**
 * Has only a protected constructor passing a null Context, so it cannot be inflated from XML.
 */
public class NoneClearRelativeLayout extends RelativeLayout {
    protected NoneClearRelativeLayout() {
        super(null);
    }
}
