/*
 * Looks up the fifteen child views of the lannonex control panel and exposes them as typed fields,
 * so callers reach each button, radio and text without their own findViewById calls. inflate
 * builds the panel layout and feeds its root to bind. bind runs the lookups in a fixed order and
 * either returns a fully populated holder or throws, so a constructed instance never has a null
 * field. The root itself stays private and must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.polyrhythms.widget.NoteWeightIndicatorLayout;
import com.example.liusheng.metronome.polyrhythms.widget.LannonexNoteLayout;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the lannonex control panel views: metre, note, inner and outer plus and minus buttons,
 * the note layout, weight indicator, base-on radios and value texts.
 */
public final class LannonexControlBinding {
    /**
     * The panel's root view; the cast in bind requires it to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView metreMinusButton;

    @NonNull
    public final ImageView metrePlusButton;

    @NonNull
    public final ImageView noteMinusButton;

    @NonNull
    public final ImageView notePlusButton;

    @NonNull
    public final ImageView innerMinusButton;

    @NonNull
    public final ImageView innerPlusButton;

    @NonNull
    public final LannonexNoteLayout lannonexNoteLayout;

    @NonNull
    public final NoteWeightIndicatorLayout noteWeightIndicator;

    @NonNull
    public final ImageView outerMinusButton;

    @NonNull
    public final ImageView outerPlusButton;

    @NonNull
    public final RadioButton baseOnBeatButton;

    @NonNull
    public final RadioButton baseOnSectionButton;

    @NonNull
    public final RadioGroup baseOnWayGroup;

    @NonNull
    public final TextView lannonexValueText;

    @NonNull
    public final TextView timeSignatureValueText;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private LannonexControlBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView metreMinusButton, @NonNull ImageView metrePlusButton,
            @NonNull ImageView noteMinusButton, @NonNull ImageView notePlusButton,
            @NonNull ImageView innerMinusButton, @NonNull ImageView innerPlusButton,
            @NonNull LannonexNoteLayout lannonexNoteLayout,
            @NonNull NoteWeightIndicatorLayout noteWeightIndicator,
            @NonNull ImageView outerMinusButton, @NonNull ImageView outerPlusButton,
            @NonNull RadioButton baseOnBeatButton, @NonNull RadioButton baseOnSectionButton,
            @NonNull RadioGroup baseOnWayGroup, @NonNull TextView lannonexValueText,
            @NonNull TextView timeSignatureValueText) {
        this.rootView = rootView;
        this.metreMinusButton = metreMinusButton;
        this.metrePlusButton = metrePlusButton;
        this.noteMinusButton = noteMinusButton;
        this.notePlusButton = notePlusButton;
        this.innerMinusButton = innerMinusButton;
        this.innerPlusButton = innerPlusButton;
        this.lannonexNoteLayout = lannonexNoteLayout;
        this.noteWeightIndicator = noteWeightIndicator;
        this.outerMinusButton = outerMinusButton;
        this.outerPlusButton = outerPlusButton;
        this.baseOnBeatButton = baseOnBeatButton;
        this.baseOnSectionButton = baseOnSectionButton;
        this.baseOnWayGroup = baseOnWayGroup;
        this.lannonexValueText = lannonexValueText;
        this.timeSignatureValueText = timeSignatureValueText;
    }

    @NonNull
    public static LannonexControlBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // A failed lookup breaks out of this labeled block and skips the return inside it; id
        // still holds the ID that failed, and the code after the block turns it into the error
        // message.
        missingId: {
            // The lookup order decides which ID is reported: if metre_minus and note_plus are both
            // absent, the message names only metre_minus.
            id = AppResources.id.metre_minus;
            ImageView metreMinusButton = ViewBindings.findChildViewById(rootView, id);
            if (metreMinusButton == null) {
                break missingId;
            }

            id = AppResources.id.metre_plus;
            ImageView metrePlusButton = ViewBindings.findChildViewById(rootView, id);
            if (metrePlusButton == null) {
                break missingId;
            }

            id = AppResources.id.note_minus;
            ImageView noteMinusButton = ViewBindings.findChildViewById(rootView, id);
            if (noteMinusButton == null) {
                break missingId;
            }

            id = AppResources.id.note_plus;
            ImageView notePlusButton = ViewBindings.findChildViewById(rootView, id);
            if (notePlusButton == null) {
                break missingId;
            }

            id = AppResources.id.lannonex_inner_minus;
            ImageView innerMinusButton = ViewBindings.findChildViewById(rootView, id);
            if (innerMinusButton == null) {
                break missingId;
            }

            id = AppResources.id.lannonex_inner_plus;
            ImageView innerPlusButton = ViewBindings.findChildViewById(rootView, id);
            if (innerPlusButton == null) {
                break missingId;
            }

            // Typed lookup: the found view is assigned to LannonexNoteLayout, so a child with
            // this ID but another class fails with a ClassCastException, not the missing-view
            // error.
            id = AppResources.id.lannonex_note_layout;
            LannonexNoteLayout lannonexNoteLayout = ViewBindings.findChildViewById(rootView, id);
            if (lannonexNoteLayout == null) {
                break missingId;
            }

            id = AppResources.id.lannonex_note_weight_container;
            // Same typed lookup as the note layout above: a view with this ID that is not a
            // NoteWeightIndicatorLayout throws ClassCastException.
            NoteWeightIndicatorLayout noteWeightIndicator = ViewBindings.findChildViewById(rootView, id);
            if (noteWeightIndicator == null) {
                break missingId;
            }

            id = AppResources.id.lannonex_outter_minus;
            ImageView outerMinusButton = ViewBindings.findChildViewById(rootView, id);
            if (outerMinusButton == null) {
                break missingId;
            }

            id = AppResources.id.lannonex_outter_plus;
            ImageView outerPlusButton = ViewBindings.findChildViewById(rootView, id);
            if (outerPlusButton == null) {
                break missingId;
            }

            id = AppResources.id.rb_base_on_beat;
            // The radio buttons are resolved from the panel root, not through baseOnWayGroup,
            // because findChildViewById searches the whole subtree under the root's children.
            RadioButton baseOnBeatButton = ViewBindings.findChildViewById(rootView, id);
            if (baseOnBeatButton == null) {
                break missingId;
            }

            id = AppResources.id.rb_base_on_section;
            RadioButton baseOnSectionButton = ViewBindings.findChildViewById(rootView, id);
            if (baseOnSectionButton == null) {
                break missingId;
            }

            id = AppResources.id.rg_base_on_way;
            RadioGroup baseOnWayGroup = ViewBindings.findChildViewById(rootView, id);
            if (baseOnWayGroup == null) {
                break missingId;
            }

            id = AppResources.id.tv_lannonex_value;
            TextView lannonexValueText = ViewBindings.findChildViewById(rootView, id);
            if (lannonexValueText == null) {
                break missingId;
            }

            id = AppResources.id.tv_time_signature_value;
            TextView timeSignatureValueText = ViewBindings.findChildViewById(rootView, id);
            if (timeSignatureValueText == null) {
                break missingId;
            }

            // The root cast is checked only here, so a root that is not a LinearLayout throws
            // ClassCastException after all fifteen lookups have succeeded.
            return new LannonexControlBinding((LinearLayout) rootView, metreMinusButton,
                    metrePlusButton, noteMinusButton, notePlusButton, innerMinusButton,
                    innerPlusButton, lannonexNoteLayout, noteWeightIndicator, outerMinusButton,
                    outerPlusButton, baseOnBeatButton, baseOnSectionButton, baseOnWayGroup,
                    lannonexValueText, timeSignatureValueText);
        }
        // getResourceName turns the numeric ID into its full package:type/name form for the
        // message; an ID unknown to these resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means bind either yields every field set or yields
        // nothing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LannonexControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater builds layout params that
        // match the parent without adding the view; the addView below attaches it only on request.
        View root = inflater.inflate(AppResources.layout.panel_lannonex_control, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so a missing child throws while the view is already added to
        // parent.
        return bind(root);
    }
}
