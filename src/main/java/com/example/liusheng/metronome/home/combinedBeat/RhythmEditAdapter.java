/*
 * Lists TrainingPlan rows in a RecyclerView, with an edit mode that adds checkboxes and a trailing
 * footer row. Checkbox state lives in selectedIds, keyed by each plan's id, so it survives view
 * recycling, and allChecked forces every bound row to checked. The row, the play icon and four
 * action buttons report to two listener interfaces with the bound position. enterEditMode,
 * exitEditMode, setAllChecked and submitData each redraw the whole list.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.greenDao.TrainingPlan;
import com.example.liusheng.metronome.setting.skin.RenderingImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RhythmEditAdapter extends RecyclerView.Adapter {
    //所有子项的list
    List items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemActionListener actionListener;
    /**
     * When true, the list has one extra footer row after the data.
     */
    private boolean footerVisible;
    private boolean checkVisible;
    /**
     * Ids of checked plans. They are kept when edit mode is toggled, since neither enterEditMode
     * nor exitEditMode clears this set.
     */
    private Set selectedIds = new HashSet<>();
    /**
     * While true, each bind checks its row and adds its id, even if the user unchecked that row
     * earlier.
     */
    private boolean allChecked;

    public RhythmEditAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void enterEditMode() {
        footerVisible = true;
        checkVisible = true;
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        footerVisible = false;
        checkVisible = false;
        notifyDataSetChanged();
    }

    /**
     * Counts data rows only; unlike getItemCount it never includes the footer.
     */
    public int getDataCount() {
        return items.size();
    }

    public TrainingPlan getItem(int position) {
        return (TrainingPlan) items.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: three plans in edit mode give a count of 4, and position 3 is the footer.
        if (!footerVisible) {
            return items.size();
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a plan row and type 1 is the footer, which only exists at position
        // items.size() in edit mode.
        if (!footerVisible) {
            return 0;
        }
        if (items.size() == position) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns the adapter's own set, so changes the caller makes to it change the selection.
     */
    public Set getSelectedIds() {
        return selectedIds;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    /**
     * Turning allChecked off clears every id. Turning it on adds the ids of all current items.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        if (!allChecked) {
            selectedIds.clear();
        } else {
            for (Object item : items) {
                selectedIds.add(((TrainingPlan) item).getId());
            }
        }
        notifyDataSetChanged();
    }

    public void setActionListener(OnItemActionListener listener) {
        actionListener = listener;
    }


    void setItemClickListener(View view, int pos) {
        view.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, pos);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public interface OnItemActionListener {
        void onItemAction(View view, int pos);
    }

    /**
     * Footer holders are skipped because they have no data to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            TrainingPlan dbBean = (TrainingPlan) items.get(position);

            String subsection = itemViewHolder.itemView.getContext().getString(AppResources.string.subsection);
            // Fields in order: getEndDate, then getStartDate after the BPM label, then getTag,
            // then getBeatsPerBar followed by the subsection string.
            itemViewHolder.typeView.setText(String.format(Locale.getDefault(),
                    "%s -BPM%s -%s -%s%s",
                    dbBean.getEndDate(),
                    dbBean.getStartDate(),
                    dbBean.getTag(),
                    dbBean.getBeatsPerBar(),
                    subsection));
            itemViewHolder.nameView.setText(dbBean.getNote());

            // Checkboxes appear only in edit mode.
            if (checkVisible) {
                itemViewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.checkBox.setVisibility(View.GONE);
            }

            // Runs before the new checked-change listener is attached. The old listener is
            // detached first so setChecked here cannot change another row's id.
            itemViewHolder.checkBox.setOnCheckedChangeListener(null);
            // Example: after setAllChecked(true), unchecking a row removes its id, but the next
            // bind of that row checks it and adds the id again because allChecked is still true.
            if (allChecked) {
                itemViewHolder.checkBox.setChecked(true);
                selectedIds.add(dbBean.getId());
            } else {
                itemViewHolder.checkBox.setChecked(selectedIds.contains(dbBean.getId()));
            }

            // Captures dbBean, so each toggle updates the id of the plan bound at this moment.
            itemViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        selectedIds.add(dbBean.getId());
                    } else {
                        selectedIds.remove(dbBean.getId());
                    }

                }
            });

            // All four buttons send the same bind-time position to actionListener, and the
            // receiver tells them apart by the view passed in.
            itemViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemAction(v, position);
                    }
                }
            });
            itemViewHolder.renameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemAction(v, position);
                    }
                }
            });

            itemViewHolder.moveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemAction(v, position);
                    }
                }
            });

            itemViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemAction(v, position);
                    }
                }
            });
            // Completed plans show the stop icon and the others show the play icon.
            if (dbBean.isCompleted()) {
                itemViewHolder.playView.setImageResource(AppResources.drawable.music_icon_stop);
            } else {
                itemViewHolder.playView.setImageResource(AppResources.drawable.music_icon_paly);
            }
            // The row and the play icon share itemClickListener and report the same position.
            setItemClickListener(itemViewHolder.rootLayout, position);
            setItemClickListener(itemViewHolder.playView, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("LOG", "==onCreateViewHolder===");
        // Any type other than 0 gets the footer layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_rhythm, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.layout_item_footerview, parent, false);
            return new FooterViewHolder(view);
        }

    }

    /**
     * 提交数据并刷新
     **/
    public void submitData(List list) {
        // A null list keeps the old items but still redraws.
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the footer layout only; nothing is bound to it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up its views once, when created, so binding needs no further lookups.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView typeView;
        private TextView nameView;
        private CheckBox checkBox;
        private Button copyButton;
        private Button renameButton;
        private Button moveButton;
        private Button deleteButton;
        private RenderingImageView playView;
        private ConstraintLayout rootLayout;

        public ItemViewHolder(View view) {
            super(view);
            typeView = view.findViewById(AppResources.id.tv_rhythm_type);
            nameView = view.findViewById(AppResources.id.tv_rhythm_name);
            checkBox = view.findViewById(AppResources.id.cb_rhythm);
            copyButton = view.findViewById(AppResources.id.copy_btn);
            renameButton = view.findViewById(AppResources.id.rename_btn);
            moveButton = view.findViewById(AppResources.id.move_btn);
            deleteButton = view.findViewById(AppResources.id.delete_btn);
            playView = view.findViewById(AppResources.id.iv_rhythm_imgPlay);
            rootLayout = view.findViewById(AppResources.id.ll_item_root);
        }
    }
}
