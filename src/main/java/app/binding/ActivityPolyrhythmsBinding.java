/*
 * Gives typed access to the close button and the LannonexLayout of the polyrhythms layout, whose
 * root is a FrameLayout. Both inflate methods end in bind, which checks the two children in order
 * and throws, naming the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.polyrhythms.widget.LannonexLayout;

import androidx.viewbinding.ViewBindings;

public final class ActivityPolyrhythmsBinding {

    private final FrameLayout rootLayout;

    public final ImageView closeButton;

    public final LannonexLayout lannonexLayout;

    /**
     * Only bind calls this, and only after both lookups have returned non-null views.
     */
    private ActivityPolyrhythmsBinding(FrameLayout rootLayout, ImageView closeButtonView,
            LannonexLayout lannonexLayoutView) {
        this.rootLayout = rootLayout;
        this.closeButton = closeButtonView;
        this.lannonexLayout = lannonexLayoutView;
    }

    public FrameLayout getRoot() {
        return rootLayout;
    }

    public static ActivityPolyrhythmsBinding inflate(LayoutInflater inflater) {
        return ActivityPolyrhythmsBinding.inflate(inflater, null, false);
    }

    /**
     * Inflates detached and then adds the root to parent by hand when asked, so parent must be
     * non-null whenever attachToParent is true.
     */
    public static ActivityPolyrhythmsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.activity_polyrhythms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ActivityPolyrhythmsBinding.bind(root);
    }

    public static ActivityPolyrhythmsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.iv_lannonex_close;
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.lannonex_layout;
            LannonexLayout lannonexLayout = (LannonexLayout) ViewBindings.findChildViewById(rootView, id);
            if (lannonexLayout == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so a root of any other type throws a
            // ClassCastException here.
            return new ActivityPolyrhythmsBinding((FrameLayout) rootView, closeButton, lannonexLayout);
        }
        // id still holds the lookup that failed, for example R.id.lannonex_layout when only the
        // close button was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
