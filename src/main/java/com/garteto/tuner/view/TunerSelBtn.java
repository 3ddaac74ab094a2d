/*
 * A compound view inflated from a layout: its label comes from the TunerSelBtn text attribute, and
 * setState picks one of three background images. The sel and tunered flags are plain fields that
 * callers read and write. setState neither reads nor changes them, so the flags are set separately
 * from the image.
 */
package com.garteto.tuner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteto.tuner.AppResources;

/**
 * A string button: its note name over a background that shows unselected, selected or tuned.
 */
public class TunerSelBtn extends RelativeLayout {

    public enum State {STATE_UNSEL, STATE_SEL, STATE_TUNER}

    private final ImageView backImage;
    private boolean sel;
    private boolean tunered;

    public TunerSelBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(AppResources.layout.cusview_tunerselbtn, this, true);
        backImage = findViewById(AppResources.id.tuner_backimg);
        // The attribute array is recycled right after the text is read, as TypedArray requires.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.TunerSelBtn);
        ((TextView) findViewById(AppResources.id.tuner_nametext)).setText(a.getString(AppResources.styleable.TunerSelBtn_text));
        a.recycle();
        // Every button starts with the unselected background.
        setState(State.STATE_UNSEL);
    }

    public void setState(State state) {
        // Any state other than selected or tuned, including null, gets the unselected image.
        backImage.setImageResource(state == State.STATE_SEL ? AppResources.drawable.tuner_selected
                : state == State.STATE_TUNER ? AppResources.drawable.tuner_tunered : AppResources.drawable.tuner_unselect);
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public boolean isTunered() {
        return tunered;
    }

    public void setTunered(boolean tunered) {
        this.tunered = tunered;
    }
}
