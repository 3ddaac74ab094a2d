/*
 * Gives typed access to the seven children of layout_lannonex_indicator through final public
 * fields. inflate builds the tree and passes its root to bind, and bind also accepts a root
 * inflated elsewhere. bind looks the children up in a fixed order and constructs the instance only
 * once all seven are found; an absent child yields a NullPointerException naming its resource,
 * while a child of the wrong class fails its cast with a ClassCastException.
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
import com.example.liusheng.metronome.polyrhythms.widget.BPMTextView;
import com.example.liusheng.metronome.polyrhythms.widget.BeatIndicatorLayout;
import com.example.liusheng.metronome.polyrhythms.widget.DigitalTextView;
import com.example.liusheng.metronome.polyrhythms.widget.NoteImageView;
import com.example.liusheng.metronome.polyrhythms.widget.LannonexCircleIndicatorView;
import com.example.liusheng.metronome.polyrhythms.widget.TSTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of layout_lannonex_indicator; six of the seven children are app-specific
 * widget types that the layout must declare exactly.
 */
public final class LannonexIndicatorBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The circle view and beatIndicatorLayout come from separate ids into separate fields; the
     * binding does not tie them together.
     */
    @NonNull
    public final LannonexCircleIndicatorView beatIndicatorCircleView;
    @NonNull
    public final BeatIndicatorLayout beatIndicatorLayout;
    @NonNull
    public final NoteImageView tempoNoteImage;
    @NonNull
    public final BPMTextView bpmText;
    /**
     * A plain TextView under tv_bpm_detail, whereas tv_bpm must be a BPMTextView; a plain TextView
     * under tv_bpm would fail that cast.
     */
    @NonNull
    public final TextView bpmDetailText;
    @NonNull
    public final DigitalTextView lannonexText;
    @NonNull
    public final TSTextView timeSignatureText;

    private LannonexIndicatorBinding(@NonNull LinearLayout rootView,
            @NonNull LannonexCircleIndicatorView beatIndicatorCircleView,
            @NonNull BeatIndicatorLayout beatIndicatorLayout, @NonNull NoteImageView tempoNoteImage,
            @NonNull BPMTextView bpmText, @NonNull TextView bpmDetailText,
            @NonNull DigitalTextView lannonexText, @NonNull TSTextView timeSignatureText) {
        this.rootView = rootView;
        this.beatIndicatorCircleView = beatIndicatorCircleView;
        this.beatIndicatorLayout = beatIndicatorLayout;
        this.tempoNoteImage = tempoNoteImage;
        this.bpmText = bpmText;
        this.bpmDetailText = bpmDetailText;
        this.lannonexText = lannonexText;
        this.timeSignatureText = timeSignatureText;
    }

    @NonNull
    public static LannonexIndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false for attachToRoot keeps the returned view the layout root; a given parent only
        // supplies its layout params.
        View root = inflater.inflate(AppResources.layout.layout_lannonex_indicator, parent, false);
        // parent must be non-null when true; addView runs before bind, so a root that fails
        // binding is still left attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LannonexIndicatorBinding bind(@NonNull View rootView) {
        // Each lookup sets id first so the exception can name the missing view.
        int id;
        // Any break leaves this block with id set to the failed lookup, skipping later lookups and
        // the constructor.
        missingId: {
            id = AppResources.id.beat_indicator_circle_view;
            // The view under beat_indicator_circle_view must be a LannonexCircleIndicatorView or a
            // subclass; any other class throws ClassCastException here instead of reaching the
            // missing-view message.
            LannonexCircleIndicatorView beatIndicatorCircleView = (LannonexCircleIndicatorView) ViewBindings.findChildViewById(rootView, id);
            if (beatIndicatorCircleView == null) {
                break missingId;
            }

            id = AppResources.id.beat_indicator_layout;
            BeatIndicatorLayout beatIndicatorLayout = (BeatIndicatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (beatIndicatorLayout == null) {
                break missingId;
            }

            id = AppResources.id.iv_tempo_note;
            NoteImageView tempoNoteImage = (NoteImageView) ViewBindings.findChildViewById(rootView, id);
            if (tempoNoteImage == null) {
                break missingId;
            }

            id = AppResources.id.tv_bpm;
            BPMTextView bpmText = (BPMTextView) ViewBindings.findChildViewById(rootView, id);
            if (bpmText == null) {
                break missingId;
            }

            id = AppResources.id.tv_bpm_detail;
            TextView bpmDetailText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bpmDetailText == null) {
                break missingId;
            }

            id = AppResources.id.tv_lannonex;
            DigitalTextView lannonexText = (DigitalTextView) ViewBindings.findChildViewById(rootView, id);
            if (lannonexText == null) {
                break missingId;
            }

            id = AppResources.id.tv_time_signature;
            TSTextView timeSignatureText = (TSTextView) ViewBindings.findChildViewById(rootView, id);
            if (timeSignatureText == null) {
                break missingId;
            }

            // The root cast demands a LinearLayout at the top of the layout.
            return new LannonexIndicatorBinding((LinearLayout) rootView, beatIndicatorCircleView,
                    beatIndicatorLayout, tempoNoteImage, bpmText, bpmDetailText, lannonexText,
                    timeSignatureText);
        }
        // With, say, tv_bpm absent, the three earlier lookups succeed, id is tv_bpm at the break,
        // and the message names it; tv_bpm_detail and the later ids are not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
