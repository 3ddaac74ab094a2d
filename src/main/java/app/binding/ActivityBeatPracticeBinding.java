/*
 * Wraps the views of the beat practice layout in one object, so callers reach each child through a
 * typed final field instead of looking it up by id. A caller either inflates the layout through
 * one of the two inflate methods or passes an already inflated root to bind. Both paths end in
 * bind, which finds every required child and throws if any is absent. The fields are set once in
 * the private constructor and never reassigned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.beat_practice.widget.StackSVBeatLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, so every public field is non-null once an instance exists.
 */
public final class ActivityBeatPracticeBinding {

    public final TextView beatCountText;

    public final TextView bpmText;

    /**
     * Kept private and exposed through getRoot; it is the same view that was passed to bind, cast
     * to LinearLayout.
     */
    private final LinearLayout rootLayout;

    public final TextView playButton;

    public final ImageView closeButton;

    public final LinearLayout beatCountLayout;

    public final LinearLayout bpmLayout;

    public final NumberPickerView beatCountPicker;

    public final NumberPickerView bpmPicker;

    public final StackSVBeatLayout beatLayout;

    public final FrameLayout beatsContainer;

    /**
     * Called only from bind after every lookup has succeeded; each parameter is stored in its
     * matching field.
     */
    private ActivityBeatPracticeBinding(LinearLayout rootLayout, TextView playButtonView,
            ImageView closeButtonView, LinearLayout beatCountLayoutView,
            LinearLayout bpmLayoutView, NumberPickerView beatCountPickerView,
            NumberPickerView bpmPickerView, StackSVBeatLayout beatLayoutView,
            FrameLayout beatsContainerView, TextView beatCountTextView, TextView bpmTextView) {
        this.rootLayout = rootLayout;
        this.playButton = playButtonView;
        this.closeButton = closeButtonView;
        this.beatCountLayout = beatCountLayoutView;
        this.bpmLayout = bpmLayoutView;
        this.beatCountPicker = beatCountPickerView;
        this.bpmPicker = bpmPickerView;
        this.beatLayout = beatLayoutView;
        this.beatsContainer = beatsContainerView;
        this.beatCountText = beatCountTextView;
        this.bpmText = bpmTextView;
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static ActivityBeatPracticeBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root is created detached and gets no layout
        // params from a parent.
        return ActivityBeatPracticeBinding.inflate(inflater, null, false);
    }

    public static ActivityBeatPracticeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the inflated root itself is returned rather than the
        // parent; the parent still supplies layout params, and attaching is done by hand below.
        final View root = inflater.inflate(R.layout.activity_beat_practice, parent, false);
        // With attachToParent true, parent must be non-null or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return ActivityBeatPracticeBinding.bind(root);
    }

    public static ActivityBeatPracticeBinding bind(View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out to the error path below, while id still
        // holds the identifier of the view that was not found.
        missingId: {
            // Lookups run in a fixed order, so when several views are missing only the first one
            // in this sequence is reported.
            id = R.id.bt_play;
            TextView playButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.iv_bp_close;
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.ll_beat_count;
            LinearLayout beatCountLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (beatCountLayout == null) {
                break missingId;
            }

            id = R.id.ll_bpm;
            LinearLayout bpmLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bpmLayout == null) {
                break missingId;
            }

            id = R.id.npv_beat_count;
            NumberPickerView beatCountPicker = (NumberPickerView) ViewBindings.findChildViewById(rootView, id);
            if (beatCountPicker == null) {
                break missingId;
            }

            id = R.id.npv_bpm;
            NumberPickerView bpmPicker = (NumberPickerView) ViewBindings.findChildViewById(rootView, id);
            if (bpmPicker == null) {
                break missingId;
            }

            id = R.id.stack_beat_layout;
            StackSVBeatLayout beatLayout = (StackSVBeatLayout) ViewBindings.findChildViewById(rootView, id);
            if (beatLayout == null) {
                break missingId;
            }

            id = R.id.stack_beats_container;
            FrameLayout beatsContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (beatsContainer == null) {
                break missingId;
            }

            id = R.id.tv_beat_count;
            TextView beatCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (beatCountText == null) {
                break missingId;
            }

            id = R.id.tv_bpm;
            TextView bpmText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bpmText == null) {
                break missingId;
            }

            // The root itself is cast, not searched, so a root that is not a LinearLayout fails
            // here with a ClassCastException.
            return new ActivityBeatPracticeBinding((LinearLayout) rootView, playButton, closeButton,
                    beatCountLayout, bpmLayout, beatCountPicker, bpmPicker, beatLayout,
                    beatsContainer, beatCountText, bpmText);
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for the message, so a missing play button reports the name registered for
        // R.id.bt_play.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
