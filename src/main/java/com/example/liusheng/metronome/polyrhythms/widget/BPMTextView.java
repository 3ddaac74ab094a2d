/*
 * Subclasses DigitalTextView without adding anything; only the constructor used for XML inflation
 * is passed through.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BPMTextView extends DigitalTextView {

    public BPMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
