package com.example.liusheng.metronome.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Number field of the custom timer: text can be typed but not selected, copied or pasted.
 */
public class DisableCopyEditText extends AppCompatEditText {

    public DisableCopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no long press there is no selection or copy and paste menu; typing still works.
        setLongClickable(false);
        setTextIsSelectable(false);
    }
}
