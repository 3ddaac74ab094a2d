/*
 * Wraps the beat practice guide layout, whose root must be a LinearLayout. No child views are
 * looked up, so the holder keeps only that root; inflate builds the view, attaches it when asked,
 * then passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.liusheng.metronome.AppResources;

public final class BeatPracticeGuideBinding {
    @NonNull
    private final LinearLayout rootView;

    private BeatPracticeGuideBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static BeatPracticeGuideBinding bind(@NonNull View rootView) {
        // The explicit check fails with the parameter name, since casting a null would otherwise
        // succeed silently.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BeatPracticeGuideBinding((LinearLayout) rootView);
    }

    @NonNull
    public static BeatPracticeGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater size the layout params without attaching; when
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(AppResources.layout.view_beat_practice_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
