/*
 * Binds a flat list of TimbreBean into three row kinds chosen by item type: 1 is a title, 2 an
 * image item with a check mark, 3 a text item with a selected state. It keeps two selections:
 * selectedTimbre, compared with a text item's timbre position, and selectedVipPosition, compared
 * with an image item's timbre position minus 17. Clicks are reported to TimbreListener.
 * TimbreActivity's listener calls setSelectedTimbre or setSelectedVipPosition, which rebind every
 * row, so the checks run after onTimbreClicked read the updated values.
 */
package com.example.liusheng.metronome.setting;

import app.util.AppUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.Model.TimbreBean;
import com.example.liusheng.metronome.R;

import java.util.ArrayList;
import java.util.List;

public class TimbreAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List items = new ArrayList<>();
    private TimbreListener listener;
    Context context;
    /**
     * Timbre position of the highlighted text item.
     */
    int selectedTimbre;
    /**
     * Vocal index whose image item shows the check mark; 0 matches no item whose timbre position
     * is above 17.
     */
    int selectedVipPosition;

    public TimbreAdapter(Context context, List list, int selectedTimbre, int selectedVipPosition, TimbreListener timbreListener) {
        inflater = LayoutInflater.from(context);
        listener = timbreListener;
        // The caller's list is kept without copying, so changes the caller makes to it show on the
        // next rebind.
        items = list;
        this.context = context;
        this.selectedTimbre = selectedTimbre;
        this.selectedVipPosition = selectedVipPosition;
    }

    public void setSelectedTimbre(int timbre) {
        // Both setters rebind every row, which also reruns the selection callbacks in
        // onBindViewHolder.
        this.selectedTimbre = timbre;
        notifyDataSetChanged();
    }

    public void setSelectedVipPosition(int position) {
        this.selectedVipPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list falls back to the default view type.
        if (items.size() > 0) {
            return ((TimbreBean) items.get(position)).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TimbreBean item = (TimbreBean) items.get(position);
        if (viewHolder instanceof TitleViewHolder) {
            ((TitleViewHolder) viewHolder).titleView.setText(item.getName());
        }
        if (viewHolder instanceof ImageTimbreViewHolder) {
            ImageTimbreViewHolder imageViewHolder = (ImageTimbreViewHolder) viewHolder;
            imageViewHolder.imageView.setImageResource(AppUtils.getImageResourceId(context, item.getImage()));
            imageViewHolder.nameView.setText(item.getName());
            if (item.isVip()) {
                imageViewHolder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                imageViewHolder.vipBadge.setVisibility(View.GONE);
            }
            // Example: position 19 gives 2, so that row is checked when selectedVipPosition is 2.
            // Binding a checked row calls onItemSelected, so each rebind reports it again.
            if (item.getTimbrePosition() - 17 == selectedVipPosition) {
                imageViewHolder.checkView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onItemSelected();
                }
            } else {
                imageViewHolder.checkView.setVisibility(View.INVISIBLE);
            }
            imageViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTimbreClicked(item);
                        // Evaluated after onTimbreClicked, so it sees the selection as the
                        // listener left it: true when the click chose this item, false when it
                        // cleared it.
                        boolean isSame = item.getTimbrePosition() - 17 == selectedVipPosition;
                        listener.onItemChecked(isSame);
                    }
                }
            });
        }
        if (viewHolder instanceof TextTimbreViewHolder) {
            TextTimbreViewHolder textViewHolder = (TextTimbreViewHolder) viewHolder;
            textViewHolder.textView.setText(item.getName());
            if (item.getTimbrePosition() == selectedTimbre) {
                textViewHolder.container.setSelected(true);
                // A selected vip text item reports onVipRequired during binding.
                if (listener != null && item.isVip()) {
                    listener.onVipRequired();
                }
            } else {
                textViewHolder.container.setSelected(false);
            }
            textViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTimbreClicked(item);
                    }
                    // Read after onTimbreClicked has had the chance to update selectedTimbre.
                    boolean isSelected = item.getTimbrePosition() == selectedTimbre;
                    if (listener != null) {
                        listener.onVipToggled(isSelected && item.isVip());
                    }
                }
            });
            if (item.isVip()) {
                textViewHolder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                textViewHolder.vipBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type numbers match the itemType values set on TimbreBean.
        if (viewType == 1) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_timbre_one, viewGroup, false));
        }
        if (viewType == 2) {
            return new ImageTimbreViewHolder(inflater.inflate(R.layout.item_timbre_tow, viewGroup, false));
        }
        if (viewType == 3) {
            return new TextTimbreViewHolder(inflater.inflate(R.layout.item_timbre_three, viewGroup, false));
        }
        return null;
    }

    public static class ImageTimbreViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameView;
        ImageView checkView;
        ConstraintLayout container;
        ImageView vipBadge;

        public ImageTimbreViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_item_photo);
            nameView = (TextView) view.findViewById(R.id.tv_timbre_name);
            checkView = (ImageView) view.findViewById(R.id.iv_item_photo_check);
            container = (ConstraintLayout) view.findViewById(R.id.cl_item_timbre_tow);
            vipBadge = (ImageView) view.findViewById(R.id.iv_item_vip);
        }
    }

    public static class TextTimbreViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ConstraintLayout container;
        ImageView vipBadge;

        public TextTimbreViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_item_timber);
            container = (ConstraintLayout) view.findViewById(R.id.cl_item_timbre_three);
            vipBadge = (ImageView) view.findViewById(R.id.iv_item_vip);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_timbre_title);
        }
    }

    /**
     * Abstract with empty defaults, so callers override only the callbacks they need.
     */
    public abstract static class TimbreListener {
        public void onItemSelected() {}
        public void onItemChecked(boolean val) {}
        public void onTimbreClicked(TimbreBean bean) {}
        public void onVipToggled(boolean val) {}
        public void onVipRequired() {}
    }
}
