/*
 * Binds an array of setting titles to RecyclerView rows. Each row gets an icon from a fixed table,
 * except the last row, whose icon depends on a stored preference flag. The adapter is the click
 * listener for every row and reports the position saved in the row tag to an optional callback.
 */
package com.example.liusheng.metronome.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.liusheng.metronome.R;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> implements View.OnClickListener{
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    private Context context;
    private String[] data;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Icons by position for every row except the last. Positions 0 through data.length − 2 index
     * this array, so data may hold at most six entries.
     */
    private int[] icons = {R.drawable.icon_vip,R.drawable.icon_ad,R.drawable.icon_run,R.drawable.feedback,R.drawable.score};
    public SettingsAdapter(Context context,String[] data){
        this.context = context;
        this.data = data;
    }
    @Override
    public void onClick(View view) {
        if(mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_settings,parent,false);
        // One listener serves all rows. onClick reads the position that onBindViewHolder writes
        // into the tag.
        view.setOnClickListener(this);
        SettingsViewHolder mViewHolder = new SettingsViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(SettingsViewHolder holder, final int position) {
        String string = data[position];
        // The last row's icon comes from the "wenjuan" flag in the "WENJUAN" preferences, read
        // fresh on each bind. An unset flag counts as false and gives icon3red.
        if (position == (data.length - 1)) {
            SharedPreferences wenjuanSP = context.getSharedPreferences("WENJUAN",Context.MODE_PRIVATE);
            boolean isWenjuan = wenjuanSP.getBoolean("wenjuan",false);
            if (isWenjuan){
                holder.imageView.setImageResource(R.drawable.icon3);
            }else {
                holder.imageView.setImageResource(R.drawable.icon3red);
            }
        }else {
            holder.imageView.setImageResource(icons[position]);
        }
        holder.textView.setText(string);
        // Stores the position for onClick, which casts it back to int.
        holder.itemView.setTag(position);
    }
    @Override
    public int getItemCount() {
        // A null array counts as empty.
        return data == null? 0 : data.length;
    }

    public static class SettingsViewHolder extends RecyclerView.ViewHolder{
        ImageButton imageView;
        TextView textView;
        public SettingsViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageButton)itemView.findViewById(R.id.imageview_settings);
            textView = (TextView)itemView.findViewById(R.id.textview_settings);
        }
    }
}
