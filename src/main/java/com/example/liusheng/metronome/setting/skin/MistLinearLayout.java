/*
 * A LinearLayout that adds no behaviour, only the constructor that XML inflation calls.
 */
package com.example.liusheng.metronome.setting.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MistLinearLayout extends LinearLayout {
    public MistLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
