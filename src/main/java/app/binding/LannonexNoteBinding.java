/*
 * Binds the lannonex note layout: an inner and an outer note layout, a note image with its tips
 * text, and a section label, each resolved from the root by ID. inflate creates the layout and
 * delegates to bind, which returns a holder with all five views or throws naming the first absent
 * ID. The root must be a LinearLayout and is kept private.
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
import com.example.liusheng.metronome.polyrhythms.widget.NoteImageView;
import com.example.liusheng.metronome.polyrhythms.widget.LannonexInnerNoteLayout;
import com.example.liusheng.metronome.polyrhythms.widget.LannonexOutterNoteLayout;
import androidx.viewbinding.ViewBindings;

public final class LannonexNoteBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LannonexInnerNoteLayout innerNoteLayout;

    @NonNull
    public final NoteImageView noteImageView;

    @NonNull
    public final TextView noteImageViewTips;

    @NonNull
    public final LannonexOutterNoteLayout outerNoteLayout;

    @NonNull
    public final TextView sectionText;

    /**
     * Private, so only bind can build an instance, after every lookup has returned a view.
     */
    private LannonexNoteBinding(@NonNull LinearLayout rootView,
            @NonNull LannonexInnerNoteLayout innerNoteLayout, @NonNull NoteImageView noteImageView,
            @NonNull TextView noteImageViewTips,
            @NonNull LannonexOutterNoteLayout outerNoteLayout, @NonNull TextView sectionText) {
        this.rootView = rootView;
        this.innerNoteLayout = innerNoteLayout;
        this.noteImageView = noteImageView;
        this.noteImageViewTips = noteImageViewTips;
        this.outerNoteLayout = outerNoteLayout;
        this.sectionText = sectionText;
    }

    @NonNull
    public static LannonexNoteBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Breaking out of this labeled block skips the return, so the code after it runs only on a
        // miss, with id holding the failed ID.
        missingId: {
            // bottom_inner_note_container is checked first, so a layout missing both it and
            // tv_section reports bottom_inner_note_container.
            id = AppResources.id.bottom_inner_note_container;
            LannonexInnerNoteLayout innerNoteLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerNoteLayout == null) {
                break missingId;
            }

            id = AppResources.id.note_image_view;
            // The typed assignment casts the found view, so a view with this ID that is not a
            // NoteImageView throws ClassCastException rather than the missing-view error.
            NoteImageView noteImageView = ViewBindings.findChildViewById(rootView, id);
            if (noteImageView == null) {
                break missingId;
            }

            id = AppResources.id.note_image_view_tips;
            TextView noteImageViewTips = ViewBindings.findChildViewById(rootView, id);
            if (noteImageViewTips == null) {
                break missingId;
            }

            id = AppResources.id.top_outter_note_container;
            LannonexOutterNoteLayout outerNoteLayout = ViewBindings.findChildViewById(rootView, id);
            if (outerNoteLayout == null) {
                break missingId;
            }

            id = AppResources.id.tv_section;
            TextView sectionText = ViewBindings.findChildViewById(rootView, id);
            if (sectionText == null) {
                break missingId;
            }

            // The root cast happens only after all five lookups succeed; a non-LinearLayout root
            // fails here with ClassCastException.
            return new LannonexNoteBinding((LinearLayout) rootView, innerNoteLayout, noteImageView,
                    noteImageViewTips, outerNoteLayout, sectionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LannonexNoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root the parent's layout params;
        // attaching happens below only if attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(AppResources.layout.layout_lannonex_note, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing child throws here even though the view may already have been added to parent.
        return bind(root);
    }
}
