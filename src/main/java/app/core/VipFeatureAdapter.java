/*
 * Fills RecyclerView rows from a list of feature texts, pairing each position with a fixed icon
 * from imageIds. Positions 0 and 1 show a check icon and the rest a no icon; positions 5 and 7
 * instead show the one_time text and hide that mark.
 */
package app.core;

import com.blankj.utilcode.util.StringUtils;

import app.binding.FeaturesItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.AppResources;

import java.util.List;

public class VipFeatureAdapter extends RecyclerView.Adapter {
    private final List items;
    /**
     * Ten icons indexed directly by position, so the list must not hold more than ten texts or
     * binding position 10 throws ArrayIndexOutOfBoundsException.
     */
    public final int[] imageIds = new int[]{
            AppResources.drawable.beat_play, AppResources.drawable.beat_adjustment,
            AppResources.drawable.no_ads, AppResources.drawable.all_vocal_percussion,
            AppResources.drawable.premium_features, AppResources.drawable.finer_subdivided_beats,
            AppResources.drawable.store_beat_configurations, AppResources.drawable.one_tap_tempo_change,
            AppResources.drawable.full_training_levels_access, AppResources.drawable.zuhe_jiepai
    };

    public VipFeatureAdapter(List items) {
        this.items = items;
    }

    public void bindItem(VipFeatureHolder holder, int position) {
        // Items must be Strings; another type throws ClassCastException at this cast.
        holder.binding.setFeatureText(((String) this.items.get(position)));
        holder.binding.iconView.setImageResource(imageIds[position]);
        if (position == 0 || position == 1) {
            holder.binding.checkView.setImageResource(AppResources.drawable.ic_check_vip);
        } else {
            holder.binding.checkView.setImageResource(AppResources.drawable.ic_no);
        }

        // For example position 5 gets the one_time label and its check view is hidden, overriding
        // the icon set just above.
        if (position == 5 || position == 7) {
            holder.binding.infoView.setVisibility(View.VISIBLE);
            holder.binding.infoView.setText(StringUtils.getString(AppResources.string.one_time));
            holder.binding.checkView.setVisibility(View.GONE);
        }

    }

    public VipFeatureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches each row itself.
        return new VipFeatureHolder(FeaturesItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return this.items == null ? 0 : this.items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns VipFeatureHolder.
        this.bindItem((VipFeatureHolder) holder, position);
    }

    public static class VipFeatureHolder extends RecyclerView.ViewHolder {
        FeaturesItemBinding binding;

        public VipFeatureHolder(FeaturesItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
