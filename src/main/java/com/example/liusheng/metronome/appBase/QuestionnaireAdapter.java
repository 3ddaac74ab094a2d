/*
 * Binds a list of question items to rows of a title and two answer views. Tapping either answer
 * marks the item answered and passes it, with a satisfied flag, to the listener if one is set. The
 * adapter holds the list it is given, so later changes to that list show only after setData or
 * another notify call.
 */
package com.example.liusheng.metronome.appBase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of the questionnaire: a feature title with a satisfied and a not-satisfied answer. */
public class QuestionnaireAdapter extends RecyclerView.Adapter<QuestionnaireAdapter.Holder> {

    public static class QuestionItem {
        public final String title;
        /**
         * Set by the adapter when either answer is tapped; binding a row does not read it.
         */
        public boolean answered;

        public QuestionItem(String title, boolean answered) {
            this.title = title;
            this.answered = answered;
        }
    }

    public interface AnswerListener {
        void onAnswer(QuestionItem item, boolean satisfied);
    }

    private List<QuestionItem> data = new ArrayList<>();
    private AnswerListener listener;

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    public void setData(List<QuestionItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setListener(AnswerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_questionnaire, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        QuestionItem item = data.get(position);
        holder.title.setText(item.title);
        // Listeners are set again on each bind, so a recycled row answers for the item it now
        // shows.
        holder.yes.setOnClickListener(v -> answer(item, true));
        holder.no.setOnClickListener(v -> answer(item, false));
    }

    private void answer(QuestionItem item, boolean satisfied) {
        item.answered = true;
        // With no listener set, an answer only sets the answered flag.
        if (listener != null) {
            listener.onAnswer(item, satisfied);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, yes, no;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_question_title);
            yes = view.findViewById(R.id.tv_question_yes);
            no = view.findViewById(R.id.tv_question_no);
        }
    }
}
