/*
 * Shows each record's name with either a check mark or an empty mark. A tap stores the row's
 * position in selected and rebinds every row, so only that row shows the check. getSelectedId
 * reads the record at the stored position, so the list must not change order while a pick is held.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.greenDao.MetronomeRecord;

import java.util.List;

/**
 * Single-choice list of combinations for the picker sheet. The selected id is the combination's
 * parentId, the value its rhythms carry as their label.
 */
public class CombinationAdapter extends RecyclerView.Adapter<CombinationAdapter.Holder> {
    private final List<MetronomeRecord> items;
    /**
     * An index into items; -1 until the first tap.
     */
    private int selected = -1;

    public CombinationAdapter(List<MetronomeRecord> items) {
        this.items = items;
    }

    /** The picked combination's parentId, or -1 when none is picked. */
    public Long getSelectedId() {
        // Example: after a tap on row 2, this returns items.get(2).getParentId(); with no tap it
        // returns -1.
        return selected < 0 ? Long.valueOf(-1L) : items.get(selected).getParentId();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottomsheet, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(items.get(position).getName());
        holder.check.setVisibility(position == selected ? View.VISIBLE : View.GONE);
        holder.noCheck.setVisibility(position == selected ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, not captured at bind time, because the
            // holder may since have been rebound to another row.
            selected = holder.getAdapterPosition();
            // A full refresh is needed because the previously checked row must also switch back to
            // the empty mark.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View check;
        final View noCheck;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_combination_name);
            check = view.findViewById(R.id.iv_check);
            noCheck = view.findViewById(R.id.iv_no_check);
        }
    }
}
