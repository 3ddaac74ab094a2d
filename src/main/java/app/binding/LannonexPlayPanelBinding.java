/*
 * Binds the lannonex play panel, resolving a PlayPanelView and four labels by ID under a
 * LinearLayout root. inflate creates the panel layout, optionally attaches it, and hands the root
 * to bind. bind either returns a holder with all five views or throws with the resource name of
 * the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.polyrhythms.widget.PlayPanelView;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the lannonex play panel: the play panel view and its four text labels.
 */
public final class LannonexPlayPanelBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PlayPanelView playPanelView;

    @NonNull
    public final TextView autoRateText;

    @NonNull
    public final TextView soundText;

    @NonNull
    public final TextView tapText;

    @NonNull
    public final TextView timeSignatureText;

    /**
     * Private; reached only from bind once every lookup has produced a view.
     */
    private LannonexPlayPanelBinding(@NonNull LinearLayout rootView,
            @NonNull PlayPanelView playPanelView, @NonNull TextView autoRateText,
            @NonNull TextView soundText, @NonNull TextView tapText,
            @NonNull TextView timeSignatureText) {
        this.rootView = rootView;
        this.playPanelView = playPanelView;
        this.autoRateText = autoRateText;
        this.soundText = soundText;
        this.tapText = tapText;
        this.timeSignatureText = timeSignatureText;
    }

    @NonNull
    public static LannonexPlayPanelBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // On a miss, the break leaves this labeled block before the return, and id still names the
        // view that was not found.
        missingId: {
            // The play panel view is looked up first, so if it and tv_lannonex_ts are both absent,
            // only play_panel_view is reported.
            id = AppResources.id.play_panel_view;
            PlayPanelView playPanelView = ViewBindings.findChildViewById(rootView, id);
            if (playPanelView == null) {
                break missingId;
            }

            id = AppResources.id.tv_lannonex_auto_rate;
            TextView autoRateText = ViewBindings.findChildViewById(rootView, id);
            if (autoRateText == null) {
                break missingId;
            }

            id = AppResources.id.tv_lannonex_sound;
            TextView soundText = ViewBindings.findChildViewById(rootView, id);
            if (soundText == null) {
                break missingId;
            }

            id = AppResources.id.tv_lannonex_tap;
            TextView tapText = ViewBindings.findChildViewById(rootView, id);
            if (tapText == null) {
                break missingId;
            }

            id = AppResources.id.tv_lannonex_ts;
            TextView timeSignatureText = ViewBindings.findChildViewById(rootView, id);
            if (timeSignatureText == null) {
                break missingId;
            }

            // The LinearLayout cast is checked last, after all five children were found.
            return new LannonexPlayPanelBinding((LinearLayout) rootView, playPanelView,
                    autoRateText, soundText, tapText, timeSignatureText);
        }
        // getResourceName yields the full resource name for the message, and throws
        // Resources.NotFoundException if id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LannonexPlayPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params but is not attached to here; a true attachToParent
        // with a null parent makes the next addView throw.
        View root = inflater.inflate(AppResources.layout.panel_lannonex_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
