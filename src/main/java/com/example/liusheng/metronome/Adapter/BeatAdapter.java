/*
 * Fills a list with nine fixed beat labels, one inflated row per label, and reuses rows through a
 * ViewHolder kept in each view's tag. Rows 0 and 7 carry extra badge images. A selection mark
 * appears on the row whose index equals currentNum, which getView reads on every bind.
 */
package com.example.liusheng.metronome.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.liusheng.metronome.R;

public class BeatAdapter extends BaseAdapter {
    private Context context;
    private String[] sounds=new String[]{
            "VIP专享节拍","Hey Jude-Beatles","Sub Division Example","Money-Pink Floyd",
            "樱花草","二只老虎","Lannonex Example",
            "场景节拍","跑步场景节拍"
    };
    /**
     * Index of the selected row. It is public so callers can change it, and a new value only
     * affects rows bound after the change.
     */
    public int currentNum;

    public BeatAdapter(Context context, int num){
        this.context = context;
        currentNum=num;

    }
    @Override
    public int getCount() {
        return sounds.length;
    }
    @Override
    public Object getItem(final int position) {
        return null;
    }
    @Override
    public long getItemId(final int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means there is no row to reuse, so a new one is inflated and its child views
        // are looked up once and cached in the tag. Otherwise the cached holder is read back from
        // the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_beat, null);
            holder = new ViewHolder();
            holder.beatName=(TextView) view.findViewById(R.id.beatName);
            holder.soundSelected=(ImageView) view.findViewById(R.id.icon_select);
            holder.vipImg=(ImageView) view.findViewById(R.id.vip_icon);
            holder.kuaiImg=(ImageView) view.findViewById(R.id.fangkuai);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every branch sets the badge visibility explicitly, because a recycled row may still show
        // the badges of the position it was last bound to.
        if (position==0){

            holder.vipImg.setVisibility(View.VISIBLE);
            holder.kuaiImg.setVisibility(View.VISIBLE);
            // The image resource is set on each bind, since rows 0 and 7 use different images and
            // a row may move between them.
            holder.kuaiImg.setImageResource(R.drawable.kuai2);
            holder.soundSelected.setVisibility(View.GONE);
        }else if (position==7){
            holder.vipImg.setVisibility(View.VISIBLE);
            holder.kuaiImg.setVisibility(View.VISIBLE);
            holder.kuaiImg.setImageResource(R.drawable.kuai3);
            holder.soundSelected.setVisibility(View.GONE);
        }else {
            holder.vipImg.setVisibility(View.GONE);
            holder.kuaiImg.setVisibility(View.GONE);
        }
        holder.beatName.setText(sounds[position]);
        // Row 0 is skipped here, so it keeps the GONE mark set above. Row 7 is not skipped, so its
        // mark becomes visible when currentNum is 7. For example, with currentNum 3 only the
        // fourth row shows the mark.
        if (position>0){
            if (position == currentNum){
                holder.soundSelected.setVisibility(View.VISIBLE);
            }else {
                holder.soundSelected.setVisibility(View.GONE);
            }
        }
        return view;
    }
    private class ViewHolder {
        public TextView beatName;
        public ImageView kuaiImg;
        public ImageView soundSelected;
        public ImageView vipImg;
    }
}
