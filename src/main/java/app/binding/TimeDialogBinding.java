/*
 * Binds the time dialog layout, finding two image buttons, a text view, two radio groups and six
 * radio buttons by ID under a LinearLayout root. Either inflate overload creates the layout and
 * delegates to bind, which returns a holder with all eleven views or throws with the name of the
 * first missing ID. getRoot hands back that root so callers can place it.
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
import androidx.viewbinding.ViewBindings;

public final class TimeDialogBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView cancelButton;

    @NonNull
    public final RadioButton fiftyButton;

    /**
     * Bound to the view with ID fourty.
     */
    @NonNull
    public final RadioButton fortyButton;

    /**
     * Bound to the view with ID jiepai_yinfu.
     */
    @NonNull
    public final TextView beatRhythmText;

    @NonNull
    public final ImageView okButton;

    /**
     * Bound to rg1; secondGroup is bound to rg2. Which radio buttons sit in which group depends on
     * the layout, not on this class.
     */
    @NonNull
    public final RadioGroup firstGroup;

    @NonNull
    public final RadioGroup secondGroup;

    @NonNull
    public final RadioButton sixButton;

    @NonNull
    public final RadioButton tenButton;

    @NonNull
    public final RadioButton thirtyButton;

    @NonNull
    public final RadioButton twentyButton;

    private TimeDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView cancelButton,
            @NonNull RadioButton fiftyButton, @NonNull RadioButton fortyButton,
            @NonNull TextView beatRhythmText, @NonNull ImageView okButton,
            @NonNull RadioGroup firstGroup, @NonNull RadioGroup secondGroup,
            @NonNull RadioButton sixButton, @NonNull RadioButton tenButton,
            @NonNull RadioButton thirtyButton, @NonNull RadioButton twentyButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.fiftyButton = fiftyButton;
        this.fortyButton = fortyButton;
        this.beatRhythmText = beatRhythmText;
        this.okButton = okButton;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.sixButton = sixButton;
        this.tenButton = tenButton;
        this.thirtyButton = thirtyButton;
        this.twentyButton = twentyButton;
    }

    @NonNull
    public static TimeDialogBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Leaving this labeled block by break skips the return, so the code after it runs only on
        // a miss, with id set to the lookup that failed.
        missingId: {
            // The order decides which ID is reported: if cancel_btn and ok_btn are both missing,
            // only cancel_btn is named.
            id = AppResources.id.cancel_btn;
            ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = AppResources.id.fifty;
            RadioButton fiftyButton = ViewBindings.findChildViewById(rootView, id);
            if (fiftyButton == null) {
                break missingId;
            }

            id = AppResources.id.fourty;
            RadioButton fortyButton = ViewBindings.findChildViewById(rootView, id);
            if (fortyButton == null) {
                break missingId;
            }

            id = AppResources.id.jiepai_yinfu;
            TextView beatRhythmText = ViewBindings.findChildViewById(rootView, id);
            if (beatRhythmText == null) {
                break missingId;
            }

            id = AppResources.id.ok_btn;
            ImageView okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = AppResources.id.rg1;
            // The groups are looked up after all four image and radio buttons above them, so a
            // missing group is reported only when those all exist.
            RadioGroup firstGroup = ViewBindings.findChildViewById(rootView, id);
            if (firstGroup == null) {
                break missingId;
            }

            id = AppResources.id.rg2;
            RadioGroup secondGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondGroup == null) {
                break missingId;
            }

            id = AppResources.id.six;
            RadioButton sixButton = ViewBindings.findChildViewById(rootView, id);
            if (sixButton == null) {
                break missingId;
            }

            id = AppResources.id.ten;
            RadioButton tenButton = ViewBindings.findChildViewById(rootView, id);
            if (tenButton == null) {
                break missingId;
            }

            id = AppResources.id.thirty;
            RadioButton thirtyButton = ViewBindings.findChildViewById(rootView, id);
            if (thirtyButton == null) {
                break missingId;
            }

            id = AppResources.id.twenty;
            RadioButton twentyButton = ViewBindings.findChildViewById(rootView, id);
            if (twentyButton == null) {
                break missingId;
            }

            // The root cast comes after all eleven lookups; a non-LinearLayout root throws
            // ClassCastException here.
            return new TimeDialogBinding((LinearLayout) rootView, cancelButton, fiftyButton,
                    fortyButton, beatRhythmText, okButton, firstGroup, secondGroup, sixButton,
                    tenButton, thirtyButton, twentyButton);
        }
        // getResourceName turns the numeric ID into its full resource name, and throws
        // Resources.NotFoundException for an ID not in these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root gets no parent-derived layout
        // params, and addView is skipped, so the null parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimeDialogBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching gives layout params that suit it; when
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(AppResources.layout.time_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout instance on every call, the one bind cast from the
        // inflated root.
        return rootView;
    }
}
