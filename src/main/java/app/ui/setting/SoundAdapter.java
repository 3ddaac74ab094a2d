/*
 * List adapter with one row per SoundType constant in enum order, marking the row at selectedIndex
 * with a check icon. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 * When VIP is enabled it adds section headers at positions 0 and 8. getItem and getItemId return
 * fixed placeholders, so rows are identified only by position.
 */
package app.ui.setting;

import app.util.AppUtils;
import sound.SoundType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.liusheng.metronome.AppResources;

import theme.ColorUtils;

public class SoundAdapter extends BaseAdapter {
    /**
     * Public so it can change after construction; getView compares it with each position, and the
     * change shows on the next redraw, for example after notifyDataSetChanged.
     */
    public int selectedIndex;
    private Context context;

    public SoundAdapter(Context context, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // The row count follows the enum, and getView indexes SoundType.values() by the same
        // position, so the two stay aligned.
        return SoundType.values().length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        // No item objects are exposed: getItem returns null here and getItemId returns 0.
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches the child lookups of one inflated item_sound row, so findViewById runs once per row
     * and not on every bind.
     */
    private class ViewHolder {
        public TextView soundName;
        public TextView tryPlay;
        public ViewGroup itemRoot;
        public ImageView selectedIcon;
        public RelativeLayout titleLayout;
        public TextView titleText;
        public ImageView vipIcon;
        public ImageView videoIcon;

        public ViewHolder(View view) {
            soundName = (TextView) view.findViewById(AppResources.id.tv_sound_name);
            selectedIcon = (ImageView) view.findViewById(AppResources.id.selectedImageV);
            tryPlay = (TextView) view.findViewById(AppResources.id.tv_try_play);
            this.titleLayout = (RelativeLayout) view.findViewById(AppResources.id.titleRelat);
            this.titleText = (TextView) view.findViewById(AppResources.id.titleText);
            vipIcon = (ImageView) view.findViewById(AppResources.id.vipimage);
            this.videoIcon = (ImageView) view.findViewById(AppResources.id.iv_video);
            // Keeps the row root so ColorUtils can recolor the whole row.
            this.itemRoot = (ViewGroup) view;


        }


    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(AppResources.layout.item_sound, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder attached with setTag when it was first
            // inflated.
            viewHolder = (ViewHolder) view.getTag();
        }
        // Section headers before the first normal and the first VIP sound
        if (i == 0) {
            viewHolder.titleText.setText(context.getResources().getString(AppResources.string.putongyinse));
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
        } else if (i == 8) {
            viewHolder.titleText.setText(context.getResources().getString(AppResources.string.vipyinse));
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets visibility explicitly, because a recycled row may still show a
            // header from its previous position.
            viewHolder.titleLayout.setVisibility(View.GONE);
        }
        // This runs after the position checks, so with VIP disabled no row shows a header, not
        // even at positions 0 and 8.
        if (!AppUtils.isVipEnabled()) {
            viewHolder.titleLayout.setVisibility(View.GONE);
        }
        SoundType soundType = SoundType.values()[i];
        viewHolder.soundName.setText(soundType.displayName);
        // Both branches are needed so a recycled row doesn't keep a stale check icon. For example,
        // with selectedIndex 3 only row 3 shows it.
        if (i == selectedIndex) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }

        // Runs on every bind, recycled rows included, so theme colors are reapplied each time.
        ColorUtils.applyColor(viewHolder.itemRoot);

        return view;
    }
}
