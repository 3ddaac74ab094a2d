/*
 * Shows a one-time guide overlay over a container. showIfFirstRun checks a stored flag, builds and
 * attaches the view, then sets the flag, and the first press anywhere on the overlay removes it
 * from its parent.
 */
package com.example.liusheng.metronome.beat_practice.widget;

import app.binding.BeatPracticeGuideBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import util.PrefStore;

public class BeatPracticeGuideView extends FrameLayout {
    BeatPracticeGuideBinding binding;

    public BeatPracticeGuideView(Context context) {
        this(context, null);
    }

    public BeatPracticeGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeatPracticeGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = BeatPracticeGuideBinding

                .inflate(LayoutInflater.from(context), this, true);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent evt) {
                if (evt.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                // Returns true for every event, so touches on the overlay do not reach the views
                // beneath it while it is shown.
                return true;
            }
        });
    }

    private void dismiss() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    private void attachTo(ViewGroup container) {
        // Skips a view that already has a parent, since ViewGroup.addView throws for a child that
        // is attached elsewhere.
        if (container != null && getParent() == null) {
            container.addView(this);
        }
    }


    public static void showIfFirstRun(ViewGroup container) {
        if (container == null) {
            return;
        }
        if (PrefStore.getInstance().getBoolean("key_xx_bp_guide", false)) {
            return;
        }
        BeatPracticeGuideView view = new BeatPracticeGuideView(container.getContext());
        view.attachTo(container);
        // The flag is written right after attaching, not on dismissal, so the guide appears at
        // most once even if the screen closes before it is tapped.
        PrefStore.getInstance().put("key_xx_bp_guide", true);
    }
}
