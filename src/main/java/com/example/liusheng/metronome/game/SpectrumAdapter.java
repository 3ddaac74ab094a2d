/*
 * Feeds SpectrumActivity's ListView with 13 rows: rows 0 to 11 are levels and row 12 is a "more"
 * prompt. Each level row reads its own score and the previous row's score from a SettingsStore
 * store chosen by difficulty. It shows the score and is drawn open or locked from the previous
 * score. Scores are read fresh on every getView, and nothing is cached here.
 */
package com.example.liusheng.metronome.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.View.EchelonScoreView;

import settings.SettingsStore;

class SpectrumAdapter extends BaseAdapter {

    private Context context;
    public String difficulty;

    public SpectrumAdapter(Context context, String difficulty) {
        this.context = context;
        this.difficulty = difficulty;
    }

    @Override
    public int getCount() {
        // Fixed count: 12 levels plus the prompt row at index 12.
        return 13;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; ItemClickListener works from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /** Row 12 is the "more" prompt, not a level, so the list does not click it. */
    @Override
    public boolean isEnabled(int position) {
        return position != 12;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_echelon_log, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so every visibility is reset here before the row-12 branch or the
        // level branch applies its own.
        holder.morePromptText.setVisibility(View.GONE);
        holder.lockView.setVisibility(View.VISIBLE);
        holder.lockImage.setVisibility(View.VISIBLE);
        holder.vipPromptText.setVisibility(View.GONE);

        //只有索引12显示更多提示
        if (position == 12) {
            holder.morePromptText.setVisibility(View.VISIBLE);
            holder.lockView.setVisibility(View.GONE);
            holder.lockImage.setVisibility(View.GONE);
            holder.morePromptText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        } else {
            holder.indexText.setText(String.valueOf(position + 1));
            // Row 0 reads its own score as the previous one, which does not matter since position
            // 0 is always open.
            int lastIndex = position == 0 ? position : position - 1;
            float score;
            float lastScore;

            // Store choice: "jiandan" uses the simple store, "zhongdeng" the medium one, and any
            // other value the difficult one. Keys are "calculatedScore:" plus the 0-based
            // position, defaulting to 0 when unset.
            if (difficulty.equals("jiandan")) {
                score = SettingsStore.getStore("game_level_simple_shipu").getFloat("calculatedScore:" + position, 0.0f);
                lastScore = SettingsStore.getStore("game_level_simple_shipu").getFloat("calculatedScore:" + lastIndex, 0.0f);
            } else if (difficulty.equals("zhongdeng")) {
                score = SettingsStore.getStore("game_level_medium_shipu").getFloat("calculatedScore:" + position, 0.0f);
                lastScore = SettingsStore.getStore("game_level_medium_shipu").getFloat("calculatedScore:" + lastIndex, 0.0f);
            } else {
                score = SettingsStore.getStore("game_level_difficult_shipu").getFloat("calculatedScore:" + position, 0.0f);
                lastScore = SettingsStore.getStore("game_level_difficult_shipu").getFloat("calculatedScore:" + lastIndex, 0.0f);
            }
            holder.scoreView.setScore(score);

            // Open when the previous score is strictly above EchelonScoreView.scorePerStar, or for
            // row 0; a previous score equal to it stays locked. Alpha 1 versus 0.9 is the flag
            // ItemClickListener tests, so these values must stay in step with it.
            convertView.setAlpha((lastScore > EchelonScoreView.scorePerStar || position == 0) ? 1f : 0.9f);

            holder.lockView.setBackground(convertView.getContext().getResources().getDrawable(lastScore > EchelonScoreView.scorePerStar || position == 0 ? R.drawable.bg_echelon_no_layout : R.drawable.bg_echelon_off_layout));
            holder.lockImage.setVisibility(lastScore > EchelonScoreView.scorePerStar || position == 0 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the view tag so recycled rows skip repeated lookups.
     */
    private class ViewHolder {
        public EchelonScoreView scoreView;
        public TextView indexText, highestScoreText;
        public View lockView;
        public View lockImage;
        public TextView morePromptText;
        public TextView vipPromptText;

        public ViewHolder(View convertView) {
            scoreView = convertView.findViewById(R.id.echelonScoreView);
            indexText = convertView.findViewById(R.id.tvIndex);
            highestScoreText = convertView.findViewById(R.id.tvHighestScore);
            lockView = convertView.findViewById(R.id.rl_lock);
            lockImage = convertView.findViewById(R.id.imgLock);
            morePromptText = convertView.findViewById(R.id.tvMorePrompt);
            vipPromptText = convertView.findViewById(R.id.tvVipPrompt);
        }
    }

}
