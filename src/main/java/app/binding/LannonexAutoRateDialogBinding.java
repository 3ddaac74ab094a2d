/*
 * Resolves the children of the dialog_lannonex_auto_rate layout into final public fields so dialog
 * code can use them without its own id lookups. inflate builds the view tree and passes its root
 * to bind, and bind can also be given a root inflated elsewhere. bind searches for the children
 * one at a time in a fixed order, stopping at the first absent one and throwing a
 * NullPointerException that names its resource id; a child of the wrong class fails its cast with
 * a ClassCastException instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.liusheng.metronome.AppResources;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of dialog_lannonex_auto_rate; all nineteen children are required, so bind
 * either fills every field or throws.
 */
public final class LannonexAutoRateDialogBinding {
    /**
     * Private and typed as LinearLayout because bind casts the inflated root to that class;
     * getRoot is its only reader.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Numbered 1 to 4 after the ids addBtn1 to addBtn4; cast to ImageView, so the layout may
     * declare ImageView or a subclass such as ImageButton.
     */
    @NonNull
    public final ImageView addButton1;
    @NonNull
    public final ImageView addButton2;
    @NonNull
    public final ImageView addButton3;
    @NonNull
    public final ImageView addButton4;
    /**
     * Bound from the id bpmaddorjian, whose spelling differs from this field's name.
     */
    @NonNull
    public final TextView bpmAddOrMinusText;
    /**
     * An ImageView despite the id cancel_btn; declaring a Button there would fail the cast in
     * bind, since Button is not an ImageView.
     */
    @NonNull
    public final ImageView cancelButton;
    /**
     * The centertime texts share the 1-to-4 numbering with the add and decrease buttons; this
     * class links none of them, so any pairing is up to the caller.
     */
    @NonNull
    public final TextView centerTime1Text;
    @NonNull
    public final TextView centerTime2Text;
    @NonNull
    public final TextView centerTime3Text;
    @NonNull
    public final TextView centerTime4Text;
    @NonNull
    public final TextView centerTipText;
    @NonNull
    public final ImageView decreaseButton1;
    @NonNull
    public final ImageView decreaseButton2;
    @NonNull
    public final ImageView decreaseButton3;
    @NonNull
    public final ImageView decreaseButton4;
    @NonNull
    public final TextView maxTapText;
    @NonNull
    public final TextView maxOrMinText;
    /**
     * The one Button in this binding, bound from startBtn.
     */
    @NonNull
    public final Button startButton;
    @NonNull
    public final TextView startTapText;

    /**
     * Private, so instances come only from bind, after every argument has passed its null check.
     */
    private LannonexAutoRateDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView addButton1, @NonNull ImageView addButton2,
            @NonNull ImageView addButton3, @NonNull ImageView addButton4,
            @NonNull TextView bpmAddOrMinusText, @NonNull ImageView cancelButton,
            @NonNull TextView centerTime1Text, @NonNull TextView centerTime2Text,
            @NonNull TextView centerTime3Text, @NonNull TextView centerTime4Text,
            @NonNull TextView centerTipText, @NonNull ImageView decreaseButton1,
            @NonNull ImageView decreaseButton2, @NonNull ImageView decreaseButton3,
            @NonNull ImageView decreaseButton4, @NonNull TextView maxTapText,
            @NonNull TextView maxOrMinText, @NonNull Button startButton,
            @NonNull TextView startTapText) {
        this.rootView = rootView;
        this.addButton1 = addButton1;
        this.addButton2 = addButton2;
        this.addButton3 = addButton3;
        this.addButton4 = addButton4;
        this.bpmAddOrMinusText = bpmAddOrMinusText;
        this.cancelButton = cancelButton;
        this.centerTime1Text = centerTime1Text;
        this.centerTime2Text = centerTime2Text;
        this.centerTime3Text = centerTime3Text;
        this.centerTime4Text = centerTime4Text;
        this.centerTipText = centerTipText;
        this.decreaseButton1 = decreaseButton1;
        this.decreaseButton2 = decreaseButton2;
        this.decreaseButton3 = decreaseButton3;
        this.decreaseButton4 = decreaseButton4;
        this.maxTapText = maxTapText;
        this.maxOrMinText = maxOrMinText;
        this.startButton = startButton;
        this.startTapText = startTapText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LannonexAutoRateDialogBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so the exception can name the missing view.
        int id;
        // A break from any lookup leaves the block at once, skipping the remaining lookups and the
        // constructor and landing on the error code below.
        missingId: {
            id = AppResources.id.addBtn1;
            // If a view carries this id but another class, the cast throws ClassCastException
            // before the null check, so it never reaches the missing-view message.
            ImageView addButton1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (addButton1 == null) {
                break missingId;
            }

            id = AppResources.id.addBtn2;
            ImageView addButton2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (addButton2 == null) {
                break missingId;
            }

            id = AppResources.id.addBtn3;
            ImageView addButton3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (addButton3 == null) {
                break missingId;
            }

            id = AppResources.id.addBtn4;
            ImageView addButton4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (addButton4 == null) {
                break missingId;
            }

            id = AppResources.id.bpmaddorjian;
            TextView bpmAddOrMinusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bpmAddOrMinusText == null) {
                break missingId;
            }

            id = AppResources.id.cancel_btn;
            ImageView cancelButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = AppResources.id.centertime1;
            TextView centerTime1Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (centerTime1Text == null) {
                break missingId;
            }

            id = AppResources.id.centertime2;
            TextView centerTime2Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (centerTime2Text == null) {
                break missingId;
            }

            id = AppResources.id.centertime3;
            TextView centerTime3Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (centerTime3Text == null) {
                break missingId;
            }

            id = AppResources.id.centertime4;
            TextView centerTime4Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (centerTime4Text == null) {
                break missingId;
            }

            id = AppResources.id.centertip;
            TextView centerTipText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (centerTipText == null) {
                break missingId;
            }

            // The decrease buttons are looked up after all the center texts, not beside their
            // matching add buttons; this only decides which id is reported when several are
            // missing.
            id = AppResources.id.decreaseBtn1;
            ImageView decreaseButton1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (decreaseButton1 == null) {
                break missingId;
            }

            id = AppResources.id.decreaseBtn2;
            ImageView decreaseButton2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (decreaseButton2 == null) {
                break missingId;
            }

            id = AppResources.id.decreaseBtn3;
            ImageView decreaseButton3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (decreaseButton3 == null) {
                break missingId;
            }

            id = AppResources.id.decreaseBtn4;
            ImageView decreaseButton4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (decreaseButton4 == null) {
                break missingId;
            }

            id = AppResources.id.maxTap;
            TextView maxTapText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (maxTapText == null) {
                break missingId;
            }

            id = AppResources.id.maxormin;
            TextView maxOrMinText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (maxOrMinText == null) {
                break missingId;
            }

            id = AppResources.id.startBtn;
            // Cast to Button; an ImageView under startBtn would throw ClassCastException here.
            Button startButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            id = AppResources.id.startTap;
            TextView startTapText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (startTapText == null) {
                break missingId;
            }

            // All nineteen views are non-null here; the root cast requires the layout's top
            // element to be a LinearLayout.
            return new LannonexAutoRateDialogBinding((LinearLayout) rootView, addButton1, addButton2,
                    addButton3, addButton4, bpmAddOrMinusText, cancelButton, centerTime1Text,
                    centerTime2Text, centerTime3Text, centerTime4Text, centerTipText, decreaseButton1,
                    decreaseButton2, decreaseButton3, decreaseButton4, maxTapText, maxOrMinText,
                    startButton, startTapText);
        }
        // id is whatever was assigned last, which is the failed lookup; if only maxTap is missing,
        // fifteen lookups succeed, id is maxTap at the break, and startBtn and startTap are never
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LannonexAutoRateDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root itself; a given parent
        // only supplies its layout params.
        View root = inflater.inflate(AppResources.layout.dialog_lannonex_auto_rate, parent, false);
        // When true, parent must be non-null; the root is added before bind runs, so it stays in
        // the parent even if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
