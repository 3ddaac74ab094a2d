/*
 * A RelativeLayout that adds no behaviour; it only exposes the constructor used by XML inflation.
 */
package com.example.liusheng.metronome.setting.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MistRelativeLayout extends RelativeLayout {
    public MistRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
