/*
 * Fills a RecyclerView with history entries, each row showing bpm, beat, name and a theme-tinted
 * image next to one play button. setData stores the list and redraws it, and getItemCount returns
 * zero while the list is null. onCreateViewHolder inflates the row layout, onBindViewHolder casts
 * the holder and calls bindItem, and bindItem fills the row from the HistoryModel at that
 * position. The only interaction is a play tap, passed on to the listener with the bound position.
 */
package app.metronome.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.Model.HistoryModel;
import com.example.liusheng.metronome.AppResources;

import java.util.List;

import theme.ColorUtils;
import app.util.AppUtils;

public class HistoryAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to HistoryModel in bindItem; null until setData.
     */
    private List items;
    private Context context;
    private LayoutInflater inflater;
    private HistoryItemListener itemListener;

    public HistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List beats) {
        this.items = beats;
        notifyDataSetChanged();
    }

    /**
     * Runs on every bind of a recycled holder, so the icon, text and listener are all set each
     * time.
     */
    public void bindItem(final HistoryViewHolder holder, final int position) {
        HistoryModel event = (HistoryModel) this.items.get(position);
        // Selected entries show the stop icon and all others show the play icon; both branches
        // write the image so a recycled row loses its old state.
        if (event.isSelect) {
            holder.playButton.setImageResource(AppResources.drawable.music_icon_stop);
        } else {
            holder.playButton.setImageResource(AppResources.drawable.music_icon_paly);
        }
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // Only the play button reports clicks; the rest of the row has no listener
                    // here.
                    itemListener.onItemClick(position);
                }
            }
        });

        holder.bpmText.setText("" + event.bpmValue);
        holder.beatText.setText(event.getPaihaoText());
        holder.nameText.setText(event.getMusicName());
        // Unlike the beat list, the image is set as a Drawable object obtained from AppUtils, then
        // tinted with the theme colour.
        holder.rightImage.setImageDrawable(AppUtils.getDrawable(context, event.getXifenimageid()));
        holder.rightImage.setColorFilter(ColorUtils.getThemeColor());
    }

    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses a layout different from the beat list's swipe row.
        return new HistoryViewHolder(inflater.inflate(AppResources.layout.swipe_item_yuepu_layout, parent, false));
    }

    public void setItemListener(HistoryItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HistoryViewHolder) holder, position);
    }

    /**
     * Holds the five views bindItem writes to, looked up once per inflated row.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, bpmText, beatText;
        public ImageView rightImage;
        public ImageButton playButton;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(AppResources.id.name_text);
            bpmText = (TextView) itemView.findViewById(AppResources.id.bpmText);
            beatText = (TextView) itemView.findViewById(AppResources.id.jiepai_text);
            rightImage = (ImageView) itemView.findViewById(AppResources.id.right_image);
            playButton = (ImageButton) itemView.findViewById(AppResources.id.play_btn);
        }
    }

    public interface HistoryItemListener {
        public void onItemClick(int position);
    }
}
