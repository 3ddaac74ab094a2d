/*
 * An AppCompatImageView that adds no behaviour; it only exposes the constructor used by XML
 * inflation.
 */
package com.example.liusheng.metronome.setting.skin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MistImageView extends AppCompatImageView {
    public MistImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
