package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.R;

import item.VoiceItem;
import listener.SoundItemListener;

import java.util.ArrayList;
import java.util.List;

/** Grid of sound rows; a tap marks the row chosen (the only one) and reports it. */
public abstract class SoundItemAdapter<T extends VoiceItem> extends RecyclerView.Adapter<SoundItemAdapter.Holder> {
    protected final List<T> items = new ArrayList<>();
    protected SoundItemListener listener;

    /**
     * Copies the rows into the adapter's own list; null gives an empty grid.
     */
    public void submitData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // The whole grid rebinds; no per-row change is reported.
        notifyDataSetChanged();
    }

    /** Rebinds the rows (on return to the screen); the rows and their choice stay. */
    public void clear() {
        notifyDataSetChanged();
    }

    public void setItemClickListener(SoundItemListener listener) {
        this.listener = listener;
    }

    /** Marks the tapped row; deselectable lets a second tap on the chosen row turn it off. */
    protected void choose(int position, boolean deselectable) {
        T tapped = items.get(position);
        // Read before the loop clears every row, or the chosen state is lost. With deselectable
        // set, a tap on the chosen row gives on = false.
        boolean on = !(deselectable && tapped.isSelected());
        for (T item : items) {
            item.setSelected(false);
        }
        // Only the tapped row can end up chosen; when on is false, no row is.
        tapped.setSelected(on);
        notifyDataSetChanged();
    }

    protected abstract void onItemClick(int position);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items.get(position);
        holder.name.setText(item.getLabel());
        holder.name.setSelected(item.isSelected());
        // The position is read at tap time, because the holder may have moved since it was bound.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            // The root of item_voice must be a TextView, or this cast fails.
            name = (TextView) view;
        }
    }
}
