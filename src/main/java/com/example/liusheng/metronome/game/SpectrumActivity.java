/*
 * Shows the score-based level list for one difficulty, read from the "nandu" intent extra and
 * handed to SpectrumAdapter. ItemClickListener handles row taps and reads back the difficulty
 * field. The adapter reads scores from SettingsStore each time a row is drawn, so onResume only
 * asks for a redraw to show scores saved while another screen was in front.
 */
package com.example.liusheng.metronome.game;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.BaseActivity;

//节奏训练

public class SpectrumActivity extends BaseActivity implements View.OnClickListener {

    private SpectrumAdapter adapter;
    /**
     * Package-visible so ItemClickListener can read and overwrite it.
     */
    String difficulty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_echelon_form_new;
    }

    @Override
    protected void initViews() {
        difficulty = getIntent().getStringExtra("nandu");
        TextView titleView = findViewById(R.id.game_title);
        titleView.setText(getString(R.string.learn_music_score));
        findViewById(R.id.exitBtn).setOnClickListener(this);
        ListView listView = findViewById(R.id.echelonList_new);
        adapter = new SpectrumAdapter(this, difficulty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    protected void applyTheme() {
        applyThemeById(R.style.Theme_black);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exitBtn) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
