/*
 * Binds theme items to grid cards that show a name, a preview, a tick when checked and a VIP badge
 * when locked; selectItem leaves at most one item checked. Selection and unlock changes are sent
 * as string payloads, so only the tick or badge views are rebound instead of the whole card.
 */
package com.example.liusheng.metronome.setting.theme.data;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.liusheng.metronome.R;

import java.util.List;

import app.theme.ThemeItem;

// 主题选项列表 Adapter
public class ThemeAdapter extends BaseQuickAdapter<ThemeItem, BaseViewHolder> {
  public ThemeAdapter() {
    super(R.layout.item_skin);
  }


  @Override
  protected void convertPayloads(BaseViewHolder helper, ThemeItem item, List payloads) {
    // Only the first payload is read, and an empty list means a full bind through convert.
    if (!payloads.isEmpty()) {
      String action = (String) payloads.get(0);
      if ("selected".equals(action)) {
        helper.setVisible(R.id.iv_skin_select, item.isChecked());
      }
      if ("selected_unlocked".equals(action)) {
        helper.setVisible(R.id.iv_skin_select, item.isChecked());
        helper.setVisible(R.id.iv_skin_vip_icon, !item.isUnlocked());
      }
      if ("all_unlocked".equals(action)) {
        helper.setVisible(R.id.iv_skin_vip_icon, !item.isUnlocked());
      }
    } else {
      convert(helper, item);
    }
  }

  private void clearSelection() {
    int cnt = mData.size();
    for (int i = 0; i < cnt; i++) {
      ThemeItem i_item = mData.get(i);
      if (i_item.isChecked()) {
        i_item.setChecked(false);
        notifyItemChanged(i, "selected");
      }
    }
  }

  public void unlockAll() {
    int cnt = mData.size();
    for (int i = 0; i < cnt; i++) {
      ThemeItem i_item = mData.get(i);
      i_item.setUnlocked(true);
    }
    // One range notification covers the whole list, and "all_unlocked" redraws only the VIP
    // badges.
    notifyItemRangeChanged(0, mData.size(), "all_unlocked");
  }

  public void selectItem(int skinType) {
    // The position equals the skin ordinal. For example, selectItem(3) with item 1 checked
    // unchecks and redraws item 1, then checks and redraws item 3.
    clearSelection();
    ThemeItem item = getItem(skinType);
    if (item != null) {
      item.setChecked(true);
      notifyItemChanged(skinType, "selected");
    }
  }

  @Override
  protected void convert(BaseViewHolder holder, ThemeItem item) {
    holder.setVisible(R.id.iv_skin_select, item.isChecked());
    holder.setVisible(R.id.iv_skin_vip_icon, !item.isUnlocked());
    holder.setText(R.id.tv_skin_name, item.getTitle());
    ImageView skinView = holder.getView(R.id.iv_skin);
    Glide.with(mContext).load(item.getPreviewResId()).into(skinView);
  }
}
