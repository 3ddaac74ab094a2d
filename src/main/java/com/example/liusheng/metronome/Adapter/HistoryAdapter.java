/*
 * Binds a list of HistoryModel records to RecyclerView rows that show a name, a beat-and-tempo
 * line, a tone label and a delete button. Row clicks go through the adapter itself as the
 * listener: onBindViewHolder stores the position in the row's tag, and onClick reads it back for
 * the item callback. Delete clicks are wired on each bind with the position captured at that
 * moment. Both callbacks are optional and are ignored when unset.
 */
package com.example.liusheng.metronome.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.Tool.HistoryModel;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> implements View.OnClickListener{

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    public interface OnDeleteButtonClickListener{
        void onDeleteButtonClick(View view, int position);
    }
    /**
     * Static, so all instances share one value, which each constructor call overwrites.
     */
    private static Context mContext;
    private OnItemClickListener mOnItemClickListener = null;
    private OnDeleteButtonClickListener mOnDeleteButtonClickListener = null;
    /**
     * Held by reference, not copied, so the caller's changes to the list appear on the next bind
     * or count.
     */
    public ArrayList<HistoryModel> datas;
    public HistoryAdapter(Context context,ArrayList<HistoryModel> datas){
        this.mContext = context;
        this.datas = datas;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    public void setOnDeleteButtonClickListener(OnDeleteButtonClickListener onDeleteButtonClickListener){
        this.mOnDeleteButtonClickListener = onDeleteButtonClickListener;
    }
    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history,parent,false);
        HistoryViewHolder viewHolder = new HistoryViewHolder(view);
        // One listener object serves every row, and rows are told apart by the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View view) {
        if(mOnItemClickListener != null){
            // The tag is the boxed Integer set in onBindViewHolder, unboxed by the cast, so a row
            // must be bound before it can be clicked.
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, final int position) {
        HistoryModel model = datas.get(position);
        holder.textView1.setText(model.dataName);
        // Joins the beat text and tempo. For example, beatString "4/4" and rate 120 give "4/4
        // 120BPM", and soundNum 3 below gives "Tone3".
        holder.textView2.setText(model.beatString+" " +String.valueOf(model.rate)+"BPM");
        holder.textView3.setText("Tone"+String.valueOf(model.soundNum));
        holder.itemView.setTag(position);
        // A new listener replaces the one from the row's previous binding. The position it reports
        // is the index at bind time and changes only when the row is bound again.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDeleteButtonClickListener != null){
                    mOnDeleteButtonClickListener.onDeleteButtonClick(view,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return datas == null? 0 : datas.size();
    }
    public static class HistoryViewHolder extends RecyclerView.ViewHolder{
        TextView textView1,textView2,textView3;
        ImageButton deleteButton;
        public HistoryViewHolder(View itemView) {
            super(itemView);
            textView1=(TextView)itemView.findViewById(R.id.textview_h1);
            textView2=(TextView)itemView.findViewById(R.id.textview_h2);
            textView3=(TextView)itemView.findViewById(R.id.textview_h3);
            deleteButton=(ImageButton)itemView.findViewById(R.id.button_historyitem);
        }
    }
}
