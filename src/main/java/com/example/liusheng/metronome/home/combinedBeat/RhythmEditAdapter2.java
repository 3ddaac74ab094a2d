/*
 * Binds a list of `TrainingPlan` rows for edit mode. Each row shows a name and a one-line summary
 * and has copy, rename and delete buttons. A tap on the row goes to the `RowClickListener` from
 * the constructor, while all three buttons go to one `ItemActionListener` that receives the
 * clicked view and tells the buttons apart by it. Button taps do nothing until `setActionListener`
 * is called.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.greenDao.TrainingPlan;

import theme.ColorUtils;

import java.util.List;
import java.util.Locale;

/**
 * Adapter for rhythm list in edit-mode.
 */
public class RhythmEditAdapter2 extends RecyclerView.Adapter {

    /**
     * The caller's list, kept by reference. Each element must be a `TrainingPlan`, because
     * `bindRow` casts it.
     */
    private List items;
    public RowClickListener rowClickListener;
    private ItemActionListener actionListener;

    // ==================== ViewHolder ====================

    static class RhythmViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView subsectionView;
        Button copyButton;
        Button renameButton;
        Button deleteButton;
        RelativeLayout rootLayout;

        /**
         * Caches the row's views by id from the `item_rhythm_edit` layout.
         */
        public RhythmViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(AppResources.id.tvName);
            subsectionView = itemView.findViewById(AppResources.id.tvSubsectionValue);
            copyButton = itemView.findViewById(AppResources.id.copy_btn);
            renameButton = itemView.findViewById(AppResources.id.rename_btn);
            deleteButton = itemView.findViewById(AppResources.id.delete_btn);
            rootLayout = itemView.findViewById(AppResources.id.rl_item_root);
        }
    }

    // ==================== Constructor & Data ====================

    public RhythmEditAdapter2(List items, RowClickListener rowClickListener) {
        this.items = items;
        this.rowClickListener = rowClickListener;
    }

    // ==================== RecyclerView overrides ====================

    @Override
    public RhythmEditAdapter2.RhythmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because the RecyclerView attaches rows itself.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.layout.item_rhythm_edit, parent, false);

        return new RhythmEditAdapter2.RhythmViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because `onCreateViewHolder` creates only `RhythmViewHolder`.
        bindRow((RhythmEditAdapter2.RhythmViewHolder) holder, position);
    }

    // ==================== Click Listener Interface ====================

    public interface RowClickListener {
        void onRowClick(int position);
    }

    public void setActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    // ==================== Bind Item Data ====================

    public void bindRow(RhythmEditAdapter2.RhythmViewHolder holder, int position) {
        TrainingPlan item = (TrainingPlan) items.get(position);

        // Name
        String note = item.getNote();
        // A null or empty note shows a fixed placeholder label instead.
        holder.nameView.setText(TextUtils.isEmpty(note) ? "默认" : note);

        // Subsection info
        String subsection = holder.itemView.getContext().getString(AppResources.string.subsection);
        // Fields appear in this order: end date, start date after "BPM", tag, beats per bar, then
        // the localized subsection text. For example, "X", 120, "t", 4 and "bars" give "X -BPM120
        // -t -4bars".
        holder.subsectionView.setText(String.format(Locale.getDefault(),
                "%s -BPM%s -%s -%s%s",
                item.getEndDate(),
                item.getStartDate(),
                item.getTag(),
                item.getBeatsPerBar(),
                subsection));

        // Row click
        holder.rootLayout.setOnClickListener(v -> {
            if (rowClickListener != null) {
                rowClickListener.onRowClick(position);
            }
        });

        // Runs on every bind, so recycled rows are colored again.
        ColorUtils.applyToTree((ViewGroup) holder.itemView);

        // Action buttons
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemAction(v, position);
                }
            }
        });

        holder.renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemAction(v, position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemAction(v, position);
                }
            }
        });
    }

    // ==================== Item Action Interface ====================

    public interface ItemActionListener {
        void onItemAction(View v, int position);
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return items.size();
    }
}
