/*
 * Gives typed access to the three children of layout_dialog_subdivision_beat_tips, a button, a
 * close image and an inner LinearLayout, under a RelativeLayout root. Either inflate overload
 * builds the tree and hands the root to bind, which also accepts a root inflated elsewhere. bind
 * constructs the binding only after finding every child, so fields are never null; an absent child
 * raises a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.liusheng.metronome.AppResources;

import androidx.viewbinding.ViewBindings;

public final class SubdivisionBeatTipsDialogBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button experienceNowButton;
    @NonNull
    public final ImageView closeImage;
    /**
     * An inner LinearLayout under layout_main_root, separate from the RelativeLayout returned by
     * getRoot.
     */
    @NonNull
    public final LinearLayout mainRootLayout;

    private SubdivisionBeatTipsDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull Button experienceNowButton, @NonNull ImageView closeImage,
            @NonNull LinearLayout mainRootLayout) {
        this.rootView = rootView;
        this.experienceNowButton = experienceNowButton;
        this.closeImage = closeImage;
        this.mainRootLayout = mainRootLayout;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubdivisionBeatTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, giving a detached root without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubdivisionBeatTipsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.layout_dialog_subdivision_beat_tips, parent, false);
        // A true flag requires a non-null parent, and the root is attached before bind, so it
        // stays attached if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubdivisionBeatTipsDialogBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so the exception can name the missing view.
        int id;
        missingId: {
            id = AppResources.id.btn_experience_now;
            Button experienceNowButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (experienceNowButton == null) {
                break missingId;
            }

            id = AppResources.id.iv_close;
            ImageView closeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = AppResources.id.layout_main_root;
            LinearLayout mainRootLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (mainRootLayout == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast to succeed.
            return new SubdivisionBeatTipsDialogBinding((RelativeLayout) rootView, experienceNowButton,
                    closeImage, mainRootLayout);
        }
        // If iv_close is absent, id is iv_close at the break and layout_main_root is never looked
        // up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
