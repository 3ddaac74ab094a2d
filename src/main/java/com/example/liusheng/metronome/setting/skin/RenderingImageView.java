/*
 * An ImageView that adds no behaviour, only the constructor XML inflation calls.
 */
package com.example.liusheng.metronome.setting.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RenderingImageView extends ImageView {

    public RenderingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
