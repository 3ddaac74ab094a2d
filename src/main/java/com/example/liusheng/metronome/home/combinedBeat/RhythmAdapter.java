/*
 * Lists MetronomeRecord rows in a RecyclerView, showing each record's name, a beat count read from
 * the database and a play or stop icon. Taps on a row or on its play icon go to
 * OnItemClickListener with the bound position. The more icon opens a shared popup menu whose
 * entries go to OnItemActionListener. submitData replaces the list and redraws every row.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import app.util.AppUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.greenDao.DatabaseManager;
import com.example.liusheng.metronome.greenDao.MetronomeRecord;
import com.lanvefen.metronome.greendao.gen.RhythmEditDBBeanDao;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import theme.ColorUtils;

public class RhythmAdapter extends RecyclerView.Adapter {
    public OnItemClickListener clickListener;
    /**
     * Raw list holding MetronomeRecord objects; getItem and bindItem cast each element.
     */
    private List items = new ArrayList<>();
    private Context context;
    private OnItemActionListener actionListener;
    /**
     * One popup shared by all rows. It is replaced each time a view holder is created and read by
     * MoreClickListener only at click time, so the most recently created popup is the one shown.
     */
    private PopupWindow popupWindow;


    public RhythmAdapter(Context context, OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;
    }

    public MetronomeRecord getItem(int position) {
        return (MetronomeRecord) items.get(position);
    }

    /**
     * Runs on every bind and makes one database query per row. The beat count is the number of
     * RhythmEditDBBean rows whose Label equals the record's parentId; for example, three matching
     * rows give "3" followed by the beat_prompt string.
     */
    public void bindItem(RhythmAdapter.RhythmViewHolder viewHolder, int position) {
        MetronomeRecord rhythmRecord = (MetronomeRecord) items.get(position);
        viewHolder.nameView.setText(rhythmRecord.getName());
        ColorUtils.applyColor((ViewGroup) viewHolder.itemView);
        List rhythmBeanList = DatabaseManager.getInstance().getDaoSession().getRhythmEditDBBeanDao().queryBuilder()
                .where(RhythmEditDBBeanDao.Properties.Label.eq(rhythmRecord.getParentId())).list();
        int beatCount = 0;
        // beatCount stays 0 unless AppUtils.isEmpty reports the query result as non-empty.
        if (!AppUtils.isEmpty(rhythmBeanList)) {
            beatCount = rhythmBeanList.size();
        }
        viewHolder.countView.setText(beatCount + viewHolder.countView.getContext().getString(AppResources.string.beat_prompt));
        //点击弹出更多可编辑可的pop
        viewHolder.moreView.setOnClickListener(new MoreClickListener(position));
        // Enabled records show the stop icon and the others show the play icon.
        if (rhythmRecord.isEnabled()) {
            viewHolder.playView.setImageResource(AppResources.drawable.music_icon_stop);
        } else {
            viewHolder.playView.setImageResource(AppResources.drawable.music_icon_paly);
        }
        // The row and its play icon report to the same listener with the same position, and the
        // receiver tells them apart by the view argument. The position is fixed at bind time.
        this.setItemClickListener(viewHolder.itemView, position);
        this.setItemClickListener(viewHolder.playView, position);
    }

    @Override
    public RhythmAdapter.RhythmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_introduction_form, parent, false);
        // A new popup is built for each view holder and overwrites the shared field; the fourth
        // constructor argument makes it focusable.
        View popView = LayoutInflater.from(context).inflate(AppResources.layout.layout_popuwindow, parent, false);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置可触摸
        popupWindow.setTouchable(true);
        //设置外部可点击
        popupWindow.setOutsideTouchable(true);

        return new RhythmViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setActionListener(OnItemActionListener listener) {
        actionListener = listener;
    }

    void setItemClickListener(View view, int pos) {
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(v, pos);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public interface OnItemActionListener {
        void onItemAction(View view, int pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RhythmAdapter.RhythmViewHolder) holder, position);
    }

    /**
     * 提交数据并刷新
     **/
    public void submitData(List list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
        // Notifies even when list is null, which leaves the old items in place.
        notifyDataSetChanged();
    }

    static class RhythmViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView countView;
        ImageView moreView;
        ImageView playView;

        public RhythmViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(AppResources.id.tv_rhythm_name);
            countView = (TextView) itemView.findViewById(AppResources.id.tv_rhythm_count);
            moreView = (ImageView) itemView.findViewById(AppResources.id.iv_more);
            playView = (ImageView) itemView.findViewById(AppResources.id.imgPlay);
        }
    }

    /**
     * Opens the popup beside the more icon of one row; position is that row's position at bind
     * time.
     */
    class MoreClickListener implements View.OnClickListener {
        private int position;

        public MoreClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            view.getHeight();
            int[] location = new int[2];
            // Window coordinates; location[1] is the icon's top edge, used below to measure how
            // much room is left under it.
            view.getLocationInWindow(location);

            ImageView ivViewTop = popupWindow.getContentView().findViewById(AppResources.id.iv_triangle_top);
            ImageView ivViewLower = popupWindow.getContentView().findViewById(AppResources.id.iv_triangle_lower);
            // Both entries are rebound on every click so they carry this row's position. They send
            // the same position to actionListener, and the receiver distinguishes them by view id.
            // The popup is dismissed only inside the null check.
            popupWindow.getContentView().findViewById(AppResources.id.ll_setting_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemAction(v, position);
                        popupWindow.dismiss();
                    }
                }
            });
            popupWindow.getContentView().findViewById(AppResources.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemAction(v, position);
                        popupWindow.dismiss();
                    }
                }
            });

            // Not enough room below the view: show the popup above it
            if (ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - location[1] < AppUtils.dp2px(context, 117f)) {
                ivViewLower.setVisibility(View.VISIBLE);
                ivViewTop.setVisibility(View.GONE);
                // Shifted 77 dp left; the y offset moves the popup up past the icon's own height
                // plus the 117 dp popup height, and the lower triangle points down at the icon.
                popupWindow.showAsDropDown(view, -AppUtils.dp2px(context, 77f), -view.getHeight() - AppUtils.dp2px(context, 117f));

            } else {
                // 更多选项显示
                ivViewLower.setVisibility(View.GONE);
                ivViewTop.setVisibility(View.VISIBLE);
                // Placed below the icon and raised 7 dp, with the top triangle pointing up at it.
                popupWindow.showAsDropDown(view, -AppUtils.dp2px(context, 77f), -AppUtils.dp2px(context, 7f));
            }
        }
    }
}
