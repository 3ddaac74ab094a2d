/*
 * Supplies the cells of the subdivision grid from a list of XiFenBean rows. Each cell shows the
 * row's icon and, by its isselect flag, either a highlighted border with a theme-colored icon or a
 * plain border with a gray icon. The list is held by reference, so changes the owner makes appear
 * after notifyDataSetChanged.
 */
package app.metronome.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.AppUtils;
import theme.ColorUtils;

import com.example.liusheng.metronome.Model.XiFenBean;
import com.example.liusheng.metronome.R;

import java.util.List;

public class XiFenAdapter extends BaseAdapter {
    public List items;
    private Context context;

    public XiFenAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself, not a copy, and redraws; getCount reads it, so setItems
     * must run before the grid asks for cells.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XiFenBean itemData = (XiFenBean) items.get(position);
        ViewHolder holder;
        View view = convertView;

        // New cells are inflated and tagged with a holder, and recycled ones reuse it; both paths
        // then look up the two views again.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.dialog_xifen_itemview, null);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.iconView = view.findViewById(R.id.xifen_image);
        holder.container = view.findViewById(R.id.relateive);

        if (itemData.isselect) {
            holder.container.setBackground(AppUtils.getDrawable(context, R.attr.dialog_redbiankuang));
        } else {
            holder.container.setBackground(AppUtils.getDrawable(context, R.attr.dialog_whitebiankuang));
        }

        holder.iconView.setImageDrawable(AppUtils.getDrawable(context, itemData.getImageresid()));
        holder.iconView.setColorFilter(ColorUtils.getColor(2));
        // This tint replaces the one set just above: selected cells take the tag_point_prompt_bg
        // theme color, and all others are gray.
        holder.iconView.setColorFilter(itemData.isselect ? AppUtils.getAttrColor(holder.iconView.getContext(), R.attr.tag_point_prompt_bg) : Color.GRAY);

        return view;
    }

    class ViewHolder {
        ImageView iconView;
        RelativeLayout container;
    }
}
