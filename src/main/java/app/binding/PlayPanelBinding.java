/*
 * Binds the play panel, whose root is a FrameLayout exposed as panelFrame, together with two image
 * views found by ID. inflate creates the layout, attaches it on request and delegates to bind,
 * which returns a full holder or throws naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.liusheng.metronome.AppResources;
import androidx.viewbinding.ViewBindings;

public final class PlayPanelBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout panelFrame;

    @NonNull
    public final ImageView bpmAdjustIndicator;

    @NonNull
    public final ImageView lannonexPlayIcon;

    private PlayPanelBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout panelFrame,
            @NonNull ImageView bpmAdjustIndicator, @NonNull ImageView lannonexPlayIcon) {
        this.rootView = rootView;
        this.panelFrame = panelFrame;
        this.bpmAdjustIndicator = bpmAdjustIndicator;
        this.lannonexPlayIcon = lannonexPlayIcon;
    }

    @NonNull
    public static PlayPanelBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a non-FrameLayout root throws ClassCastException
        // at once; panelFrame and rootView end up as the same view.
        FrameLayout panelFrame = (FrameLayout) rootView;
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // A failed lookup breaks out of this labeled block, and id keeps the failed ID for the
        // message: with both images missing, iv_bpm_adjust_indicator is the one reported.
        missingId: {
            id = AppResources.id.iv_bpm_adjust_indicator;
            ImageView bpmAdjustIndicator = ViewBindings.findChildViewById(rootView, id);
            if (bpmAdjustIndicator == null) {
                break missingId;
            }

            id = AppResources.id.iv_lannonex_play;
            ImageView lannonexPlayIcon = ViewBindings.findChildViewById(rootView, id);
            if (lannonexPlayIcon == null) {
                break missingId;
            }

            return new PlayPanelBinding((FrameLayout) rootView, panelFrame,
                    bpmAdjustIndicator, lannonexPlayIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with the parent's layout params but is not attached; attaching is
        // done by addView only when requested, and then parent must be non-null.
        View root = inflater.inflate(AppResources.layout.view_play_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
