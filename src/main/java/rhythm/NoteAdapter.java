/*
 * Shows a pattern's notes as images in a RecyclerView and scores them once they are played. For
 * each row, bindNote picks a drawable and left margin from the note's type, scales the margin by
 * the note's scale, and sets a bottom margin from its group. If the note has a startTime, bindNote
 * tints it green or red and appends the verdict to results. setWidth supplies the width the
 * margins are based on and creates a fresh results list, so it must run before played notes are
 * bound; spacing comes from onCreateViewHolder.
 */
package rhythm;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtil;
import com.example.liusheng.metronome.AppResources;

import java.util.ArrayList;
import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter {
    /**
     * One boolean per played note bound, in bind order rather than by position; null until
     * setWidth creates it.
     */
    private List results;
    long lastUpdate = 0;
    private List notes;
    /**
     * Bottom-margin unit of 12 dp in pixels, set when a view holder is created and multiplied by a
     * note's group.
     */
    private int spacing;
    /**
     * Pixel width that getImageOffset subtracts each type's dp amount from.
     */
    private int width;

    class NoteViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public NoteViewHolder(View view) {
            super(view);
            image = view.findViewById(AppResources.id.imgNote);
        }
    }


    public NoteAdapter(List list) {
        notes = list;
    }

    // Left margin of a note image, depending on the note type
    private int getImageOffset(Context context, int i) {
        // Example: width 200 px at density 2 with type 3 gives 200 - 56 = 144. Types outside 1 to
        // 12 get 0.
        switch (i) {
            case 1:
            case 2:
                return width - DensityUtil.dpToPx(context, 16.0f);
            case 3:
                return width - DensityUtil.dpToPx(context, 28.0f);
            case 4:
            case 5:
                return width - DensityUtil.dpToPx(context, 38.0f);

            case 6:
            case 7:
                return width - DensityUtil.dpToPx(context, 44.0f);
            case 8:
                return width - DensityUtil.dpToPx(context, 12.0f);
            case 9:
                return width - DensityUtil.dpToPx(context, 30.0f);
            case 10:
                return width - DensityUtil.dpToPx(context, 20.0f);

            case 11:
            case 12:
                return width - DensityUtil.dpToPx(context, 30.0f);

            default:
                return 0;
        }
    }

    /**
     * Maps types 1 to 12 to their own drawables; any other type, including the marker's 0, falls
     * back to ic_icon_01.
     */
    private int getResource(Note note) {
        switch (note.getType()) {
            case 1:
                return AppResources.drawable.ic_icon_02;
            case 2:
                return AppResources.drawable.ic_icon_03;
            case 3:
                return AppResources.drawable.ic_icon_04;
            case 4:
                return AppResources.drawable.ic_icon_05;
            case 5:
                return AppResources.drawable.ic_icon_06;

            case 6:
                return AppResources.drawable.ic_icon_07;
            case 7:
                return AppResources.drawable.ic_icon_08;
            case 8:
                return AppResources.drawable.ic_icon_09;
            case 9:
                return AppResources.drawable.ic_icon_10;
            case 10:

                return AppResources.drawable.ic_icon_11;

            case 11:

                return AppResources.drawable.ic_icon_12;


            case 12:
                return AppResources.drawable.ic_icon_13;


            default:
                return AppResources.drawable.ic_icon_01;
        }
    }

    public List getResults() {
        return results;
    }

    public void setWidth(int i) {
        // Replacing results here discards earlier verdicts, and notifyDataSetChanged rebinds every
        // row so the margins use the new width.
        results = new ArrayList();

        width = i;
        notifyDataSetChanged();
    }


    public void bindNote(NoteViewHolder noteViewHolder, int i) {
        Note note = (Note) notes.get(i);
        Resources resources = noteViewHolder.image.getResources();
        // Visibility and tint are reset because a recycled holder may still carry the previous
        // note's hidden state or colour.
        noteViewHolder.image.setVisibility(View.VISIBLE);
        noteViewHolder.image.clearColorFilter();
        // The marker row copies the drawable and scaled left margin of the list's first note and
        // then goes INVISIBLE, so it keeps that space without showing; its bottom margin is one
        // spacing unit, not a group multiple.
        if (note.isFirst()) {
            Note note2 = (Note) notes.get(0);
            noteViewHolder.image.setImageDrawable(resources.getDrawable(getResource(note2), null));
            android.view.ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) noteViewHolder.image.getLayoutParams();
            layoutParams.setMargins((int) (((double) getImageOffset(noteViewHolder.image.getContext(), note2.getType())) * note2.getScale()), 0, 0, spacing);
            noteViewHolder.image.setLayoutParams(layoutParams);
            noteViewHolder.image.setVisibility(View.INVISIBLE);
            return;
        }

        noteViewHolder.image.setImageDrawable(resources.getDrawable(getResource(note), null));
        android.view.ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) noteViewHolder.image.getLayoutParams();
        int group = note.getGroup();
        // Tied notes get no left margin; others get the type offset times their scale, e.g. 144
        // with scale 0.5 gives 72. The bottom margin is spacing times group, so group 0 gives none
        // and group 2 gives two units.
        if (note.isTied()) {
            layoutParams.setMargins(0, 0, 0, spacing * group);
        } else {
            layoutParams.setMargins((int) (((double) getImageOffset(noteViewHolder.image.getContext(), note.getType())) * note.getScale()), 0, 0, spacing * group);
        }
        noteViewHolder.image.setLayoutParams(layoutParams);

        long startTime = note.getStartTime();
        long offset = note.getOffset();
        int index = note.getIndex();
        int subdivision = note.getSubdivision();
        boolean played = startTime != -1;
        if (played) {
            boolean hit;
            // Notes not marked strong count as hits as soon as they are played, with no timing
            // check.
            if (!note.isStrong()) {
                noteViewHolder.image.setColorFilter(resources.getColor(AppResources.color.color_0aa915));
                results.add(true);
                return;
            } else if (i != 0) {
                if (startTime <= 0 || startTime <= ((Note) notes.get(i - 1)).getOffset()) {
                    hit = false;
                } else {
                    hit = true;
                }
                if (hit && offset > startTime && index == subdivision) {
                    hit = true;
                } else {
                    hit = false;
                }
                if (hit) {
                    // i is reused from here on to hold the colour resource id rather than the
                    // position.
                    i = AppResources.color.color_0aa915;
                } else {
                    i = AppResources.color.color_f03232;
                }
                noteViewHolder.image.setColorFilter(resources.getColor(i));
                results.add(hit);
                return;
            } else if (startTime <= 0 || offset <= startTime || index != subdivision) {
                hit = false;
            } else {
                hit = true;
            }
            if (!hit) {
                i = AppResources.color.color_f03232;
            } else {
                i = AppResources.color.color_0aa915;
            }
            noteViewHolder.image.setColorFilter(resources.getColor(i));
            results.add(hit);

        }
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Recomputed on every creation; it gives the same pixel value for the same display
        // density.
        spacing = DensityUtil.dpToPx(viewGroup.getContext(), 12.0f);
        return new NoteViewHolder(  LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.layout.item_rhythm_note, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindNote((NoteViewHolder) viewHolder, i);
    }
}
