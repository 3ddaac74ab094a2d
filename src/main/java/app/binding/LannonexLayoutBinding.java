/*
 * Gives typed access to the four children of layout_lannonex: the play container plus the params
 * control panel, play control panel and indicator layout. inflate builds the tree and forwards its
 * root to bind, which also accepts a root inflated elsewhere. Every child is found before the
 * constructor runs, so the result is complete, or a NullPointerException names the first absent
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.polyrhythms.widget.LannonexIndicatorLayout;
import com.example.liusheng.metronome.polyrhythms.widget.LannonexParamsControlPanel;
import com.example.liusheng.metronome.polyrhythms.widget.LannonexPlayControlPanel;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of layout_lannonex under a FrameLayout root; three of the children are
 * app-specific widget types, so the layout must declare exactly those classes.
 */
public final class LannonexLayoutBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Looked up by ll_play_container and required to be a LinearLayout.
     */
    @NonNull
    public final LinearLayout playContainer;
    @NonNull
    public final LannonexParamsControlPanel paramsControlPanel;
    @NonNull
    public final LannonexPlayControlPanel playControlPanel;
    /**
     * Bound from the id polyrhythms_indicator_layout, which does not match the field name.
     */
    @NonNull
    public final LannonexIndicatorLayout indicatorLayout;

    private LannonexLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout playContainer,
            @NonNull LannonexParamsControlPanel paramsControlPanel,
            @NonNull LannonexPlayControlPanel playControlPanel,
            @NonNull LannonexIndicatorLayout indicatorLayout) {
        this.rootView = rootView;
        this.playContainer = playContainer;
        this.paramsControlPanel = paramsControlPanel;
        this.playControlPanel = playControlPanel;
        this.indicatorLayout = indicatorLayout;
    }

    @NonNull
    public static LannonexLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root comes back, not the parent.
        View root = inflater.inflate(AppResources.layout.layout_lannonex, parent, false);
        // A true flag needs a non-null parent; the root is attached before bind runs, so it stays
        // attached if bind throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LannonexLayoutBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so the exception can name the missing view.
        int id;
        // A break from any lookup skips the rest and the constructor, landing on the error code
        // below.
        missingId: {
            id = AppResources.id.ll_play_container;
            LinearLayout playContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (playContainer == null) {
                break missingId;
            }

            id = AppResources.id.lannonex_params_control_panel;
            LannonexParamsControlPanel paramsControlPanel = (LannonexParamsControlPanel) ViewBindings.findChildViewById(rootView, id);
            if (paramsControlPanel == null) {
                break missingId;
            }

            id = AppResources.id.lannonex_play_control_panel;
            LannonexPlayControlPanel playControlPanel = (LannonexPlayControlPanel) ViewBindings.findChildViewById(rootView, id);
            if (playControlPanel == null) {
                break missingId;
            }

            id = AppResources.id.polyrhythms_indicator_layout;
            LannonexIndicatorLayout indicatorLayout = (LannonexIndicatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (indicatorLayout == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new LannonexLayoutBinding((FrameLayout) rootView, playContainer, paramsControlPanel,
                    playControlPanel, indicatorLayout);
        }
        // If only lannonex_play_control_panel is missing, two lookups succeed, id holds that
        // panel's id at the break, and the indicator layout is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
