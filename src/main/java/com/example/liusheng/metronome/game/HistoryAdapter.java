/*
 * Lists training session records as rows, each with a histogram bar, date, formatted duration and
 * delete button. setData replaces the rows and sets the largest score, which scales every bar. A
 * delete tap is handed to the OnDeleteListener with the row's current position. The owner later
 * calls removeItem to drop the row once deletion is confirmed.
 */
package com.example.liusheng.metronome.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.View.HistogramView;
import com.example.liusheng.metronome.greenDao.SessionRecord;

import app.util.AppUtils;

import app.metronome.ui.TempoUtils;

import java.util.ArrayList;
import java.util.List;

import theme.ColorUtils;

public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Holds SessionRecord objects in display order; setData copies into this list rather than
     * keeping the caller's list.
     */
    private final List items = new ArrayList();
    /**
     * Largest score in the current data, passed with each row's score to the histogram so bars are
     * drawn relative to it.
     */
    private int maxDuration = 0;
    private OnDeleteListener listener;

    public HistoryAdapter(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Removes only when the record still sits at the given position; a position that no longer
     * matches leaves both the list and the view unchanged.
     */
    public void removeItem(int position, SessionRecord record) {
        if (position == items.indexOf(record)) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void bindItem(StatisticsViewHolder holder, int position) {
        SessionRecord sessionRecord = (SessionRecord) items.get(position);
        // The record's score is treated as a duration: it sizes the bar against maxDuration and is
        // shown through TempoUtils.formatDuration. With scores 30, 120 and 45 and maxDuration 120,
        // the last row's histogram receives (45, 120).
        int dayDuration = sessionRecord.getScore();
        holder.histogram.setProgress(dayDuration, maxDuration);
        holder.timeText.setText(sessionRecord.getDate());
        holder.timeText.setTextColor(ColorUtils.getColor(AppUtils.getAttrValue(holder.itemView.getContext(), R.attr.game_text_color_2)));
        holder.durationText.setTextColor(ColorUtils.getColor(AppUtils.getAttrValue(holder.itemView.getContext(), R.attr.game_text_color_2)));
        holder.durationText.setText(TempoUtils.formatDuration(dayDuration));
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // current position, the bound one is stale after earlier removals
                    listener.onDelete(holder.getAdapterPosition(), sessionRecord);
                }
            }
        });
    }

    @Override
    public StatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training_statistics_log, parent, false);
        StatisticsViewHolder viewHolder = new StatisticsViewHolder(view);
        return viewHolder;
    }

    public void setData(List list, int maxDuration) {
        // A null list is ignored, and the previous rows and maximum stay as they were.
        if (list == null) {
            return;
        }
        items.clear();
        items.addAll(list);
        this.maxDuration = maxDuration;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((StatisticsViewHolder) holder, position);
    }

    /**
     * Callback for a delete tap; it receives the adapter position at tap time and the record bound
     * to that row.
     */
    public static abstract class OnDeleteListener {
        public abstract void onDelete(int position, SessionRecord sessionRecord);
    }

    static class StatisticsViewHolder extends RecyclerView.ViewHolder {
        HistogramView histogram;
        TextView timeText;
        TextView durationText;
        TextView deleteText;

        public StatisticsViewHolder(View itemView) {
            super(itemView);

            histogram = itemView.findViewById(R.id.histogramView);
            timeText = itemView.findViewById(R.id.tvTime);
            durationText = itemView.findViewById(R.id.tvDuration);
            deleteText = itemView.findViewById(R.id.tv_delete);
        }

    }
}
