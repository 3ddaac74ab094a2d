/*
 * Shows the beat-training tutorial as a full-screen overlay, but only until the guide is marked
 * done in GuidePrefs. show() builds the overlay, arms it with prepareGuide() and later attaches it
 * to the root. The steps then run through startText clicks and GIF completion: the start tap plays
 * a GIF once, then the red step, a red tap, the yellow step, a yellow tap, and the continue step.
 * The last tap removes the overlay, records completion and notifies the caller's listener.
 * startText serves as both the start and the continue button, so each stage swaps its click
 * listener.
 */
package com.example.liusheng.metronome.game.guide;

import app.util.SoundPlayer2;
import app.util.StringUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.example.liusheng.metronome.R;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 节奏训练
 */
public class GuideBeatTrainView extends FrameLayout {
    /**
     * Bound once in the constructor from the inflated layout; findViewById returns null for any id
     * the layout lacks, and later steps dereference these without checks.
     */
    ConstraintLayout containerLayout;
    Group containerGroup;
    GifImageView gifView;
    TextView startText;
    TextView textBg;
    View redPanel;
    View redImage;
    View redButton;
    View redHandle;
    View yellowPanel;
    View yellowImage;
    View yellowButton;
    View yellowHandle;
    /**
     * Caller callback set by show(); it is called only from the continue tap, with the tapped
     * startText as its argument.
     */
    private View.OnClickListener guideListener;

    public GuideBeatTrainView(Context context) {
        this(context, null);
    }

    public GuideBeatTrainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideBeatTrainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout as children of this FrameLayout, so the
        // findViewById calls below search it.
        inflate(context, R.layout.guide_beat_train_view, this);
        containerLayout = findViewById(R.id.guide_cl_container);
        containerGroup = findViewById(R.id.guide_g_container);
        gifView = findViewById(R.id.guide_gif_view);
        startText = findViewById(R.id.guide_tv_start);
        textBg = findViewById(R.id.tv_guide_text_bg);
        redPanel = findViewById(R.id.guide_red_relat);
        redImage = findViewById(R.id.guide_red_image);
        redButton = findViewById(R.id.guide_red_btn);
        redHandle = findViewById(R.id.red_handle_click);
        yellowPanel = findViewById(R.id.guide_yellow_relat);
        yellowImage = findViewById(R.id.guide_yellow_image);
        yellowButton = findViewById(R.id.guide_yellow_btn);
        yellowHandle = findViewById(R.id.yellow_handle_click);
    }

    /**
     * Does nothing when the view is null or has no ViewGroup parent, so dismissing an overlay that
     * was never attached is harmless.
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
        if (!GuidePrefs.isGuideDone(GuidePrefs.GuideKey.BEAT_TRAIN)) {
            GuideBeatTrainView tipsView = new GuideBeatTrainView(context);
            // -1 is MATCH_PARENT for both width and height, so the overlay covers the whole root.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
            // Attaching is deferred by 200 ms, but preparing and setting the listener happen at
            // once on the detached view, so it is fully armed before it appears.
            rootView.postDelayed(() -> rootView.addView(tipsView, lp), 200);

            tipsView.prepareGuide();
            tipsView.setOnGuideListener(listener);
        } else {
            // When the guide is already done, the caller's listener runs at once with rootView as
            // the clicked view, so callers take the same next step on both paths.
            if (listener != null) {
                listener.onClick(rootView);
            }
        }
    }

    private void startGifAnimation() {
        gifView.setVisibility(VISIBLE);
        containerGroup.setVisibility(INVISIBLE);
        // The cast requires the layout's GIF view to hold a GifDrawable. A loop count of 1 plays
        // it once, and its completion callback starts the red step.
        final GifDrawable drawable = (GifDrawable) gifView.getDrawable();
        drawable.setLoopCount(1);
        drawable.addAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationCompleted(int loopNumber) {
                showRedStep();
            }
        });
    }

    private void showContinueStep() {
        // Both panels are hidden again because showRedStep set them to full opacity.
        redPanel.setAlpha(0f);
        yellowPanel.setAlpha(0f);

        startText.setVisibility(VISIBLE);
        // Re-anchors the button under the text background and centres it horizontally, so it sits
        // beneath the success message.
        ConstraintLayout.LayoutParams startLayoutParams = (ConstraintLayout.LayoutParams) startText.getLayoutParams();
        startLayoutParams.startToStart = R.id.guide_cl_container;
        startLayoutParams.topToBottom = R.id.tv_guide_text_bg;
        startLayoutParams.endToEnd = R.id.guide_cl_container;
        startText.setLayoutParams(startLayoutParams);

        textBg.setText(StringUtil.getString2(R.string.great_rhythm_challenge));
        startText.setText(StringUtil.getString2(R.string.continue_practice));
        // Replaces the start listener. The order is detach, persist completion, then notify, so
        // the caller's code runs with the overlay already removed.
        startText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromParent(GuideBeatTrainView.this);
                GuidePrefs.markDone(GuidePrefs.GuideKey.BEAT_TRAIN);
                if (guideListener != null) {
                    guideListener.onClick(v);
                }
            }
        });
    }

    private void showRedStep() {
        // Reveals the panels that prepareGuide hid, and swaps the GIF back for the interactive
        // group.
        redPanel.setAlpha(1);
        yellowPanel.setAlpha(1);

        gifView.setVisibility(INVISIBLE);
        containerGroup.setVisibility(VISIBLE);

        // Pins the text background to the top guideline and centres it across the container.
        ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) textBg.getLayoutParams();
        bgParams.startToStart = R.id.guide_cl_container;
        bgParams.topToTop = R.id.guide_gl_top;
        bgParams.endToEnd = R.id.guide_cl_container;
        textBg.setLayoutParams(bgParams);

        startText.setVisibility(INVISIBLE);

        // Only the red button is active: it is shown with its hand hint, while the yellow image is
        // hidden and the yellow button dimmed to 0.5 and invisible.
        redButton.setVisibility(View.VISIBLE);
        redImage.setAlpha(0.5f);
        redButton.setAlpha(1);
        redHandle.setVisibility(VISIBLE);

        yellowButton.setVisibility(INVISIBLE);
        yellowImage.setAlpha(0f);
        yellowButton.setAlpha(0.5f);
        yellowHandle.setVisibility(INVISIBLE);


        redButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays sound index 0 before moving the highlight to yellow.
                SoundPlayer2.playSound(0);
                showYellowStep();
            }
        });
    }

    private void showYellowStep() {
        // Mirrors showRedStep: red is hidden and dimmed, and yellow becomes the only tappable
        // target.
        redButton.setVisibility(View.INVISIBLE);
        redImage.setAlpha(0f);
        redButton.setAlpha(0.5f);
        redHandle.setVisibility(INVISIBLE);

        yellowButton.setVisibility(VISIBLE);
        yellowImage.setAlpha(0.5f);
        yellowButton.setAlpha(1f);
        yellowHandle.setVisibility(VISIBLE);
        yellowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays sound index 1; the tap then ends the drill and shows the continue prompt.
                SoundPlayer2.playSound(1);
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
        // Starting state: GIF hidden, interactive group shown with both panels transparent, and
        // startText wired to launch the GIF.
        gifView.setVisibility(INVISIBLE);
        containerGroup.setVisibility(VISIBLE);
        redPanel.setAlpha(0f);
        yellowPanel.setAlpha(0f);
        startText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startGifAnimation();
            }
        });
    }

}
