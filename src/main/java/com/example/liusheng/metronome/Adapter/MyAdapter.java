/*
 * Fills a list with ten fixed tone labels, one inflated row each, and reuses rows through a
 * ViewHolder kept in the view tag. Every row except the first shows a badge image. The row at
 * index currentNum shows a selection mark.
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

public class MyAdapter extends BaseAdapter {

    private Context context;
    private String[] sounds=new String[]{
            "Tone1","Tone2","Tone3","Tone4","Tone5","Tone6","Tone7","Tone8","Tone9","Tone10"
    };
    /**
     * Selected tone index, read on every bind. A value outside 0 to 9 leaves no row marked.
     */
    public int currentNum;

    public MyAdapter(Context context, int num){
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
        // Only a freshly inflated row has its child views looked up. A reused row gets them back
        // from the holder stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sound, null);
            holder = new ViewHolder();
            holder.soundName=(TextView) view.findViewById(R
                    .id.soundName);
            holder.soundSelected=(ImageView) view.findViewById(R.id.selectedImageV);
            holder.vipImageView=(ImageView) view.findViewById(R.id.soundvip);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Row 0 uses INVISIBLE rather than GONE, so the hidden badge still takes its space and the
        // label lines up with the other rows.
        if (position<1) {
            holder.vipImageView.setVisibility(View.INVISIBLE);

        } else {
            holder.vipImageView.setVisibility(View.VISIBLE);

        }
        holder.soundName.setText(sounds[position]);
        // Both branches run so that a recycled row loses a stale mark. For example, currentNum 2
        // marks only the row labeled "Tone3".
        if (position == currentNum){
            holder.soundSelected.setVisibility(View.VISIBLE);
        }else {
            holder.soundSelected.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {

        public TextView soundName;
        public ImageView soundSelected;
        public ImageView vipImageView;
    }
}
