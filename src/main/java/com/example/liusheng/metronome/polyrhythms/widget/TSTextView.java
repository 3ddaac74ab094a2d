/*
 * A DigitalTextView that adds no behaviour of its own and only passes its constructor arguments
 * through.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同DigitalTextView
 */

public class TSTextView extends DigitalTextView{

    public TSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
