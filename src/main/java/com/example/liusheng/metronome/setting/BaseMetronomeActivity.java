package com.example.liusheng.metronome.setting;

import android.widget.TextView;

import app.core2.MetronomeManager;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.BaseActivity;

import presets.RhythmPresets;

/**
 * The concise metronome: the tempo with minus and plus, and play/stop, on the shared metronome.
 * The subclass gives the layout, the status bar and the icons' tint.
 */
public abstract class BaseMetronomeActivity extends BaseActivity {
    private TextView bpmText;

    protected abstract void initStatusBar();

    /** Icon attributes of the quarter note's subdivisions, indexed by getSubdivisionIndex. */
    protected int[] getSubdivisionIconAttrs() {
        return RhythmPresets.quarterNoteIcons;
    }

    protected int getSubdivisionIndex() {
        return 0;
    }

    @Override
    protected void initViews() {
        initStatusBar();
        bpmText = findViewById(R.id.bpmText);
        findViewById(R.id.jian1Btn).setOnClickListener(v -> changeBpm(-1));
        findViewById(R.id.jia1Btn).setOnClickListener(v -> changeBpm(1));
        findViewById(R.id.playBtn).setOnClickListener(v -> {
            if (MetronomeManager.getInstance().isVocalRunning()) {
                MetronomeManager.getInstance().stop();
            } else {
                MetronomeManager.getInstance().play();
            }
        });
    }

    @Override
    protected void initData() {
        bpmText.setText(String.valueOf(MetronomeManager.getInstance().getBpm()));
    }

    private void changeBpm(int delta) {
        MetronomeManager.getInstance().setBpm(MetronomeManager.getInstance().getBpm() + delta);
        initData();
    }
}
