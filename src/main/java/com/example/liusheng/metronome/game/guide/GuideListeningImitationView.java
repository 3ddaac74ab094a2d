/*
 * Shows the listening-imitation tutorial as a full-screen overlay until GuidePrefs records it as
 * done. The flow has no GIF: tapping start goes straight to the red step, a red tap moves to
 * yellow, and a yellow tap shows the continue prompt. Tapping continue removes the overlay, marks
 * the guide done and calls the caller's listener. The same startText listener is replaced at each
 * stage, and the overlay swallows touches so the screen beneath cannot be used meanwhile.
 */
package com.example.liusheng.metronome.game.guide;

import app.util.SoundPlayer2;
import app.util.StringUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.liusheng.metronome.R;

/**
 * 听音模仿引导
 */
public class GuideListeningImitationView extends FrameLayout {
    ConstraintLayout containerLayout;
    TextView startText;
    TextView textBg;
    View redButton;
    View redHandle;
    View yellowButton;
    View yellowHandle;
    /**
     * Caller callback stored by show() and invoked only after the continue tap.
     */
    private View.OnClickListener guideListener;

    public GuideListeningImitationView(Context context) {
        this(context, null);
    }

    public GuideListeningImitationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideListeningImitationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout as children of this view before the ids below are looked up.
        inflate(context, R.layout.guide_listening_imitation_view, this);
        containerLayout = findViewById(R.id.guide_cl_container);
        startText = findViewById(R.id.guide_tv_start);
        textBg = findViewById(R.id.tv_guide_text_bg);
        redButton = findViewById(R.id.guide_red_btn);
        redHandle = findViewById(R.id.red_handle_click);
        yellowButton = findViewById(R.id.guide_yellow_btn);
        yellowHandle = findViewById(R.id.yellow_handle_click);
    }

    /**
     * Safe to call on a null or detached view; it only detaches from a ViewGroup parent.
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    public static void show(Context context, ViewGroup rootView, View.OnClickListener listener) {
        if (rootView == null) {
            return;
        }
        if (!GuidePrefs.isGuideDone(GuidePrefs.GuideKey.LISTENING_IMITATION)) {
            GuideListeningImitationView tipsView = new GuideListeningImitationView(context);
            // -1 means MATCH_PARENT, so the overlay fills the root view.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
            // The view is added 200 ms later, while preparation and the listener are applied
            // immediately, so the overlay is ready when it appears.
            rootView.postDelayed(()->rootView.addView(tipsView, lp), 200);

            tipsView.prepareGuide();
            tipsView.setOnGuideListener(listener);
        } else {
            // Already completed guides skip the overlay and hand control straight to the caller,
            // passing rootView as the clicked view.
            if (listener != null) {
                listener.onClick(rootView);
            }
        }
    }

    private void showRedStep() {
        // Moves the text background to the top guideline, centred horizontally, once the start
        // button is hidden.
        ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) textBg.getLayoutParams();
        bgParams.startToStart = R.id.guide_cl_container;
        bgParams.topToTop = R.id.guide_gl_top;
        bgParams.endToEnd = R.id.guide_cl_container;
        textBg.setLayoutParams(bgParams);

        startText.setVisibility(INVISIBLE);

        // Red becomes the only highlighted target; yellow is dimmed to half alpha and hidden along
        // with its hand hint.
        redButton.setVisibility(VISIBLE);
        redButton.setAlpha(1);
        redHandle.setVisibility(VISIBLE);

        yellowButton.setVisibility(INVISIBLE);
        yellowButton.setAlpha(0.5f);
        yellowHandle.setVisibility(INVISIBLE);


        redButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays sound index 26 and then moves the highlight to yellow.
                SoundPlayer2.playSound(26);
                showYellowStep();
            }
        });
    }

    private void showContinueStep() {
        // Brings back the hidden start button as the continue button and hides the finished yellow
        // target.
        startText.setVisibility(VISIBLE);
        yellowButton.setVisibility(INVISIBLE);
        yellowHandle.setVisibility(INVISIBLE);

        ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) textBg.getLayoutParams();
        bgParams.startToStart = R.id.guide_cl_container;
        // Uses a different top guideline than the red step, so the message moves for the continue
        // prompt.
        bgParams.topToTop = R.id.guide_gl_top_001;
        bgParams.endToEnd = R.id.guide_cl_container;
        textBg.setLayoutParams(bgParams);

        ConstraintLayout.LayoutParams startLayoutParams = (ConstraintLayout.LayoutParams) startText.getLayoutParams();
        startLayoutParams.startToStart = R.id.guide_cl_container;
        startLayoutParams.topToBottom = R.id.tv_guide_text_bg;
        startLayoutParams.endToEnd = R.id.guide_cl_container;
        startText.setLayoutParams(startLayoutParams);

        textBg.setText(StringUtil.getString2(R.string.great_rhythm_challenge));
        startText.setText(StringUtil.getString2(R.string.continue_practice));
        // The final listener detaches first, then saves completion, then calls the caller, who
        // sees the overlay already gone.
        startText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromParent(GuideListeningImitationView.this);
                GuidePrefs.markDone(GuidePrefs.GuideKey.LISTENING_IMITATION);
                if (guideListener != null) {
                    guideListener.onClick(v);
                }
            }
        });
    }

    private void showYellowStep() {
        redButton.setVisibility(View.INVISIBLE);
        redButton.setAlpha(0.5f);
        redHandle.setVisibility(INVISIBLE);

        yellowButton.setVisibility(VISIBLE);
        yellowButton.setAlpha(1);
        yellowHandle.setVisibility(VISIBLE);
        yellowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays sound index 32 before showing the continue prompt.
                SoundPlayer2.playSound(32);
                showContinueStep();
            }
        });
    }

    private void setOnGuideListener(View.OnClickListener listener) {
        guideListener = listener;
    }

    /**
     * 准备引导
     */
    public void prepareGuide() {
        // Initial state: both buttons fully transparent and both hand hints hidden until the start
        // tap.
        redHandle.setVisibility(INVISIBLE);
        yellowHandle.setVisibility(INVISIBLE);
        redButton.setAlpha(0);
        yellowButton.setAlpha(0);
        startText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedStep();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
