/*
 * A plain View that adds nothing beyond the constructor used for XML inflation.
 */
package com.example.liusheng.metronome.setting.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {
    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
