/*
 * An AppCompatTextView with only the two-argument constructor, so it is built from layout XML
 * rather than from a bare context.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DigitalTextView extends AppCompatTextView {

    public DigitalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
