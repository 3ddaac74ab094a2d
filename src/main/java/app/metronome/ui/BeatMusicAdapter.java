/*
 * Fills a RecyclerView with saved beat entries, each row a swipe-menu item with play, share,
 * rename and delete buttons. setData stores the list and redraws it, and getItemCount reports zero
 * until then. onCreateViewHolder inflates a row whose holder looks up its child views once.
 * onBindViewHolder forwards to bindItem, which fills the row from the BeatMusicBean at that
 * position and routes every button tap to the listener with that position. The listener and the
 * hide-share flag live in fields that are read at bind time and again at click time.
 */
package app.metronome.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.Model.BeatMusicBean;
import com.example.liusheng.metronome.AppResources;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

import theme.ColorUtils;
import app.util.AppUtils;

public class BeatMusicAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements bindItem casts to BeatMusicBean, so an element of another type fails
     * there with ClassCastException; it stays null until setData is called.
     */
    private List beats;
    private Context context;
    private LayoutInflater inflater;
    private BeatMusicItemListener itemListener;

    /**
     * When true, bindItem hides the share button and attaches no share listener to it.
     */
    private boolean hideShareButton = false;

    public BeatMusicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List beats) {
        this.beats = beats;
        notifyDataSetChanged();
    }

    /**
     * Holders are recycled, so every visual state and every click listener is set again on each
     * bind; each listener captures the position it was bound with.
     */
    public void bindItem(final BeatMusicViewHolder holder, final int position) {
        // Swipe settings are reapplied on every bind, with left swipe and swiping enabled.
        holder.swipeMenuLayout.setIos(false).setLeftSwipe(true).setSwipeEnable(true);

        BeatMusicBean beatMusicBean = (BeatMusicBean) beats.get(position);
        // A selected bean shows the stop icon and any other bean shows the play icon; both
        // branches set an image so a recycled row drops its old icon.
        if (beatMusicBean.isSelect()) {
            holder.playButton.setImageResource(AppResources.drawable.music_icon_stop);
        } else {
            holder.playButton.setImageResource(AppResources.drawable.music_icon_paly);
        }
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on play does nothing.
                if (itemListener != null)
                    itemListener.onPlayClick(position);
            }
        });

        // The top section of the row layout is always hidden by this adapter.
        holder.topLayout.setVisibility(View.GONE);

        // Concatenating with an empty string turns the bpm value into text before it goes to
        // setText.
        holder.bpmText.setText("" + beatMusicBean.getBpmValue());
        holder.beatText.setText(beatMusicBean.getPaihaoText());
        holder.nameText.setText(beatMusicBean.getMusicName());
        // The bean's image id is resolved to a drawable resource through AppUtils, then tinted
        // with the current theme colour.
        holder.rightImage.setImageResource(AppUtils.resolveDrawableRes(context, beatMusicBean.getXifenimageid()));
        holder.rightImage.setColorFilter(ColorUtils.getThemeColor());

        // Both branches set visibility explicitly, because a recycled row may still carry the
        // other state.
        if (hideShareButton) {
            holder.shareButton.setVisibility(View.GONE);
        } else {
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // The swipe menu is closed before the callback runs, and only when a
                        // listener exists; without one the tap leaves the menu open.
                        holder.swipeMenuLayout.quickClose();
                        itemListener.onShareClick(position);
                    }
                }
            });
        }

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    holder.swipeMenuLayout.quickClose();
                    itemListener.onDeleteClick(position);
                }
            }
        });
        holder.renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    holder.swipeMenuLayout.quickClose();
                    itemListener.onRenameClick(position);
                }
            }
        });
    }

    /**
     * Inflated with attachToRoot false, since RecyclerView attaches the row itself.
     */
    public BeatMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeatMusicViewHolder(inflater.inflate(AppResources.layout.swipe_item_layout, parent, false));
    }

    public void setItemListener(BeatMusicItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Redraws every row so the new flag takes effect on rows already on screen.
     */
    public void setHideShareButton(boolean hideShareButton) {
        this.hideShareButton = hideShareButton;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return beats == null ? 0 : beats.size();
    }

    /**
     * The cast holds only for holders created by onCreateViewHolder above.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BeatMusicViewHolder) holder, position);
    }

    /**
     * Caches the row's child views so that binding needs no further findViewById calls.
     */
    static class BeatMusicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, nameText, bpmText, beatText;
        public ImageView rightImage, vipImage;
        public ImageButton playButton;
        public RelativeLayout topLayout;
        public Button deleteButton, shareButton, renameButton;
        public SwipeMenuLayout swipeMenuLayout;

        public BeatMusicViewHolder(View itemView) {
            super(itemView);
            swipeMenuLayout = (SwipeMenuLayout) itemView.findViewById(AppResources.id.swipe_menu_layout);
            titleText = (TextView) itemView.findViewById(AppResources.id.title_text);
            nameText = (TextView) itemView.findViewById(AppResources.id.name_text);
            bpmText = (TextView) itemView.findViewById(AppResources.id.bpmText);
            beatText = (TextView) itemView.findViewById(AppResources.id.jiepai_text);
            rightImage = (ImageView) itemView.findViewById(AppResources.id.right_image);
            playButton = (ImageButton) itemView.findViewById(AppResources.id.play_btn);
            topLayout = (RelativeLayout) itemView.findViewById(AppResources.id.top_relative);

            deleteButton = (Button) itemView.findViewById(AppResources.id.delete_btn);
            shareButton = (Button) itemView.findViewById(AppResources.id.share_btn);
            renameButton = (Button) itemView.findViewById(AppResources.id.rename_btn);
            vipImage = (ImageView) itemView.findViewById(AppResources.id.vipimage);
        }
    }

    /**
     * Each callback receives the position the row had when it was last bound.
     */
    public interface BeatMusicItemListener {
        public void onPlayClick(int position);

        public void onShareClick(int position);

        public void onRenameClick(int position);

        public void onDeleteClick(int position);
    }
}
