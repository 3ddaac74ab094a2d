package com.example.liusheng.metronome.setting;

import android.widget.TextView;

import app.core2.CycleFactory;
import app.core2.MetronomeManager;
import app.metronome.ui.MetronomeFragment;
import app.metronome.ui.TempoUtils;

import com.example.liusheng.metronome.Model.Cycle;
import com.example.liusheng.metronome.Model.HistoryModel;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.View.BeatBtn;
import com.example.liusheng.metronome.appBase.BaseActivity;

import java.util.ArrayList;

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

    /**
     * 0 picks the first icon of getSubdivisionIconAttrs.
     */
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
            // The button toggles: while isVocalRunning is true it stops, otherwise it plays.
            if (MetronomeManager.getInstance().isVocalRunning()) {
                MetronomeManager.getInstance().stop();
            } else {
                // The cycle is rebuilt from the page's beats before every start, at the tempo
                // currently set.
                MetronomeManager.getInstance().setCycleAndBpm(pageCycle(), MetronomeManager.getInstance().getBpm());
                MetronomeManager.getInstance().play();
            }
        });
    }

    @Override
    protected void initData() {
        bpmText.setText(String.valueOf(MetronomeManager.getInstance().getBpm()));
    }

    /** Kept in the metronome page's tempo range. */
    private void changeBpm(int delta) {
        int bpm = MetronomeManager.getInstance().getBpm() + delta;
        // Clamped to MIN_BPM..MAX_BPM, so plus at MAX_BPM leaves the tempo at MAX_BPM.
        MetronomeManager.getInstance().setBpm(Math.max(MetronomeFragment.MIN_BPM, Math.min(MetronomeFragment.MAX_BPM, bpm)));
        // The text is read back from the manager, so it shows the clamped value.
        initData();
    }

    /**
     * The metronome page's current beats and accents, which the settings page hands on as
     * "HistoryModel", in the stored subdivision and sounds: the engine plays nothing before it has a
     * cycle.
     */
    private Cycle pageCycle() {
        // The caller must pass this extra: getSerializableExtra returns null without it, and the
        // loop below then throws.
        HistoryModel page = (HistoryModel) getIntent().getSerializableExtra("HistoryModel");
        ArrayList<BeatBtn> beats = new ArrayList<>();
        for (int type : page.getBtnTypes()) {
            // Each button only carries one stored type into createCycle.
            BeatBtn beat = new BeatBtn(this, 1);
            beat.setFileType(type);
            beats.add(beat);
        }
        // The denominator is parsed from getPaihaoText by TempoUtils.
        return CycleFactory.createCycle(beats, TempoUtils.parseBeatsDenominator(page.getPaihaoText()));
    }
}
