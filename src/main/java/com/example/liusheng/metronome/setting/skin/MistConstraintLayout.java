/*
 * A ConstraintLayout that adds no behaviour; it only exposes the two-argument constructor that XML
 * inflation calls.
 */
package com.example.liusheng.metronome.setting.skin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MistConstraintLayout extends ConstraintLayout {
    public MistConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
