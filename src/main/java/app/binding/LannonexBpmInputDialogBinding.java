/*
 * Resolves the children of the dialog_lannonex_bpm_input layout, ten digit texts from zero to
 * nine, clean, res and save texts, a limit text and two image buttons, into final public fields.
 * inflate builds the tree and passes its root to bind, and bind may also take a root inflated
 * elsewhere. bind finds each child in a fixed order and calls the private constructor only once
 * all are present, so callers get a complete binding or an exception naming the first absent id.
 * The class attaches no listeners and sets no text; it only hands the views over.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.liusheng.metronome.AppResources;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of dialog_lannonex_bpm_input; all sixteen children are required, so bind fills
 * every field or throws.
 */
public final class LannonexBpmInputDialogBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Both image buttons are cast to ImageButton; a plain ImageView under btn_close or select_btn
     * would fail the cast in bind.
     */
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ImageButton selectButton;
    @NonNull
    public final TextView limitBpmText;
    /**
     * The keys are TextViews, not buttons, and this class sets up no click handling for them; that
     * is left to the code holding the binding.
     */
    @NonNull
    public final TextView numCleanText;
    @NonNull
    public final TextView numEightText;
    @NonNull
    public final TextView numFiveText;
    @NonNull
    public final TextView numFourText;
    @NonNull
    public final TextView numNineText;
    @NonNull
    public final TextView numOneText;
    /**
     * tv_num_res, tv_num_save and tv_num_clean share the tv_num_ prefix with the digits, so in
     * bind they sit among the digit lookups rather than at the end.
     */
    @NonNull
    public final TextView numResText;
    @NonNull
    public final TextView numSaveText;
    @NonNull
    public final TextView numSevenText;
    @NonNull
    public final TextView numSixText;
    @NonNull
    public final TextView numThreeText;
    @NonNull
    public final TextView numTwoText;
    @NonNull
    public final TextView numZeroText;

    /**
     * Adding a child takes four matching edits: a field, a parameter here, a lookup in bind and an
     * argument in the constructor call at the end of bind.
     */
    private LannonexBpmInputDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton closeButton, @NonNull ImageButton selectButton,
            @NonNull TextView limitBpmText, @NonNull TextView numCleanText,
            @NonNull TextView numEightText, @NonNull TextView numFiveText,
            @NonNull TextView numFourText, @NonNull TextView numNineText,
            @NonNull TextView numOneText, @NonNull TextView numResText,
            @NonNull TextView numSaveText, @NonNull TextView numSevenText,
            @NonNull TextView numSixText, @NonNull TextView numThreeText,
            @NonNull TextView numTwoText, @NonNull TextView numZeroText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.selectButton = selectButton;
        this.limitBpmText = limitBpmText;
        this.numCleanText = numCleanText;
        this.numEightText = numEightText;
        this.numFiveText = numFiveText;
        this.numFourText = numFourText;
        this.numNineText = numNineText;
        this.numOneText = numOneText;
        this.numResText = numResText;
        this.numSaveText = numSaveText;
        this.numSevenText = numSevenText;
        this.numSixText = numSixText;
        this.numThreeText = numThreeText;
        this.numTwoText = numTwoText;
        this.numZeroText = numZeroText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LannonexBpmInputDialogBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so the exception can name the missing view.
        int id;
        // A failed lookup breaks out of this block, skipping the rest of the lookups and the
        // constructor and falling to the error code below.
        missingId: {
            id = AppResources.id.btn_close;
            // A view with this id but another class throws ClassCastException at the cast, before
            // the null check, so it is never reported by the missing-view message.
            ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = AppResources.id.select_btn;
            ImageButton selectButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (selectButton == null) {
                break missingId;
            }

            id = AppResources.id.tv_limit_bpm;
            TextView limitBpmText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (limitBpmText == null) {
                break missingId;
            }

            id = AppResources.id.tv_num_clean;
            TextView numCleanText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numCleanText == null) {
                break missingId;
            }

            // Digit lookups run in alphabetical order of their ids: eight, five, four, nine, one,
            // res, save, seven, six, three, two, zero. With both tv_num_one and tv_num_two
            // missing, the break happens at one, so the message names tv_num_one.
            id = AppResources.id.tv_num_eight;
            TextView numEightText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numEightText == null) {
                break missingId;
            }

            id = AppResources.id.tv_num_five;
            TextView numFiveText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numFiveText == null) {
                break missingId;
            }

            id = AppResources.id.tv_num_four;
            TextView numFourText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numFourText == null) {
                break missingId;
            }

            id = AppResources.id.tv_num_nine;
            TextView numNineText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numNineText == null) {
                break missingId;
            }

            id = AppResources.id.tv_num_one;
            TextView numOneText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numOneText == null) {
                break missingId;
            }

            id = AppResources.id.tv_num_res;
            TextView numResText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numResText == null) {
                break missingId;
            }

            id = AppResources.id.tv_num_save;
            TextView numSaveText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numSaveText == null) {
                break missingId;
            }

            id = AppResources.id.tv_num_seven;
            TextView numSevenText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numSevenText == null) {
                break missingId;
            }

            id = AppResources.id.tv_num_six;
            TextView numSixText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numSixText == null) {
                break missingId;
            }

            id = AppResources.id.tv_num_three;
            TextView numThreeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numThreeText == null) {
                break missingId;
            }

            id = AppResources.id.tv_num_two;
            TextView numTwoText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numTwoText == null) {
                break missingId;
            }

            id = AppResources.id.tv_num_zero;
            TextView numZeroText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (numZeroText == null) {
                break missingId;
            }

            // Every lookup succeeded; the root must be a LinearLayout or this cast throws
            // ClassCastException.
            return new LannonexBpmInputDialogBinding((LinearLayout) rootView, closeButton,
                    selectButton, limitBpmText, numCleanText, numEightText, numFiveText, numFourText,
                    numNineText, numOneText, numResText, numSaveText, numSevenText, numSixText,
                    numThreeText, numTwoText, numZeroText);
        }
        // getResourceName turns the failed id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LannonexBpmInputDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the dialog root itself; the parent only
        // contributes layout params.
        View root = inflater.inflate(AppResources.layout.dialog_lannonex_bpm_input, parent, false);
        // Requires a non-null parent when true; the root is added before bind, so if bind throws
        // the root remains in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
