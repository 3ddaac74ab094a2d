/*
 * Gives typed access to the four children of dialog_tap_user_guide, three TextViews and a
 * VideoView, under an androidx ConstraintLayout root. inflate creates the tree and gives its root
 * to bind, and bind also accepts a root inflated elsewhere. All four lookups must succeed before
 * the constructor runs, so a returned binding has no null field; otherwise a NullPointerException
 * names the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.liusheng.metronome.AppResources;

import androidx.viewbinding.ViewBindings;

public final class TapUserGuideDialogBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView startText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    /**
     * A framework VideoView; the binding only holds it and starts no playback.
     */
    @NonNull
    public final VideoView videoView;

    private TapUserGuideDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView startText, @NonNull TextView subtitleText,
            @NonNull TextView titleText, @NonNull VideoView videoView) {
        this.rootView = rootView;
        this.startText = startText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.videoView = videoView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TapUserGuideDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the dialog root itself; the parent only shapes its layout
        // params.
        View root = inflater.inflate(AppResources.layout.dialog_tap_user_guide, parent, false);
        // Needs a non-null parent when true; the root is added before bind, so it remains attached
        // if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TapUserGuideDialogBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so the exception can name the missing view.
        int id;
        // Lookups run in the order tv_start, tv_subtitle, tv_title, video_view; with tv_title and
        // video_view both missing, the message names tv_title.
        missingId: {
            id = AppResources.id.tv_start;
            TextView startText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (startText == null) {
                break missingId;
            }

            id = AppResources.id.tv_subtitle;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = AppResources.id.tv_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.id.video_view;
            VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // The root must be an androidx ConstraintLayout; any other class fails this cast.
            return new TapUserGuideDialogBinding((ConstraintLayout) rootView, startText, subtitleText,
                    titleText, videoView);
        }
        // getResourceName supplies the package:type/entry name of the failed id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
