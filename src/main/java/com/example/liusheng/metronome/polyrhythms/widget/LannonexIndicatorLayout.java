/*
 * Header panel that shows tempo, time signature and lannonex ratio, and hosts the linear and
 * circular beat indicators. The constructor inflates the child views into this layout. It forwards
 * taps on the tempo text, the circle and the panel itself, plus dot edits in the linear indicator,
 * to one ControlActionListener. The refresh methods read the inherited config and push its values
 * into the views. The indicator methods hand the config's base unit and cycle length to the circle
 * view to start, adjust or stop its sweep.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.binding.LannonexIndicatorBinding;
import listener.ControlActionListener;

import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;

import metronome.AccentSetting;
import metronome.BeatEvent;
import metronome.Lannonex;
import metronome.StepUnit;

/**
 * Header panel showing tempo, time signature, lannonex ratio and both the linear and circular
 * beat indicators; all text is read from the config held by the parent class.
 */
public class LannonexIndicatorLayout extends NotifyLannonexPlayLogic {

    LannonexIndicatorBinding binding;
    /**
     * Null until setOnUserActionListener is called. Every forwarding handler checks it, so earlier
     * taps are dropped.
     */
    ControlActionListener userActionListener;

    public LannonexIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LannonexIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this layout makes the inflated views its children.
        binding = LannonexIndicatorBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
        );

        binding.bpmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userActionListener != null) {
                    userActionListener.onBpmClick(view);
                }
            }
        });
        binding.beatIndicatorCircleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userActionListener != null) {
                    userActionListener.onPanelClick(view);
                }
            }
        });

        binding.beatIndicatorLayout.setUserActionListener(new ControlActionListener() {
            @Override
            public void onDotChanged(int index, AccentSetting accentSetting) {
                if (userActionListener != null) {
                    userActionListener.onDotChanged(index, accentSetting);
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userActionListener != null) {
                    userActionListener.onClick(view);
                }
            }
        });

    }

    public void setOnUserActionListener(ControlActionListener userActionListener) {
        this.userActionListener = userActionListener;
    }

    /**
     * Full refresh used when a new config arrives; later changes go through the narrower refresh
     * methods.
     */
    private void refreshAll() {
        binding.tempoNoteImage.setNoteImage(config.getTempoNote());
        binding.bpmText.setText(config.getBpmDisplayValue());
        binding.bpmDetailText.setText(config.getTempoName());
        binding.timeSignatureText.setText(config.getTimeSignature().formatSignature());
        binding.lannonexText.setText(config.getLannonex().formatRatio());
        binding.beatIndicatorCircleView.setDotCounts(
                config.getLannonex().getOuterCount(),
                config.getLannonex().getInnerCount()
        );
    }

    public void onBaseWayChanged(StepUnit baseWay) {
        refreshCounts();
    }

    /**
     * The tempo is written into config before it is displayed, so the text shows config's own
     * formatted value and tempo name rather than the raw argument.
     */
    public void onTempoChanged(double bpm) {
        config.setTempoBpm(bpm);
        binding.bpmText.setText(config.getBpmDisplayValue());
        binding.bpmDetailText.setText(config.getTempoName());
    }

    public void onPlayParamsChanged() {
        refreshCounts();
    }

    /**
     * Used after section or beat counts change, since these alter the time signature and the
     * per-beat data list.
     */
    public void refreshIndicatorData() {
        this.binding.timeSignatureText.setText(config.getTimeSignature().formatSignature());
        this.binding.beatIndicatorLayout.setData(config.getBeatDataList());
        this.binding.beatIndicatorCircleView.setDotCounts(
                config.getLannonex().getOuterCount(),
                config.getLannonex().getInnerCount()
        );
    }

    public void refreshNoteImage() {
        this.binding.timeSignatureText.setText(config.getTimeSignature().formatSignature());
        this.binding.tempoNoteImage.setNoteImage(config.getTempoNote());
        refreshCounts();

    }

    public void onDotChanged(int beatIndex, AccentSetting accentSetting) {
        this.binding.beatIndicatorLayout.setBeatDataAt(beatIndex, accentSetting);
    }

    public void onSettingsChanged() {
        refreshCounts();
    }

    /**
     * Reads the lannonex once, then updates the ratio text and both dot rings; several change
     * callbacks funnel here.
     */
    public void refreshCounts() {
        Lannonex lannonex = config.getLannonex();
        binding.lannonexText.setText(lannonex.formatRatio());
        binding.beatIndicatorCircleView.setDotCounts(lannonex.getOuterCount(), lannonex.getInnerCount());
    }

    /**
     * Called on every beat start. The circle view restarts only when its animator is running and
     * the base unit or cycle length differs.
     */
    public void startIndicatorAnim() {
        binding.beatIndicatorCircleView.updatePlayParams(config.getBaseOnWay(), config.getCycleMillis());
    }

    public void onBeatEvent(BeatEvent event) {
        binding.beatIndicatorLayout.setLightIndicatorIndex(event.beatIndex);
    }

    /**
     * Used on play start. It starts the sweep from 0 unless the animator is already running.
     */
    public void restartIndicator() {
        binding.beatIndicatorCircleView.startAnimation(config.getBaseOnWay(), config.getCycleMillis());
    }

    public void stopIndicator() {
        binding.beatIndicatorCircleView.stopAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void setConfig(LannonexConfig config) {
        // Runs before refreshAll, so refreshAll reads the config now held by the parent.
        super.setConfig(config);
        refreshAll();
        binding.beatIndicatorLayout.setConfig(config);
    }

    @Override
    public void setInnerDotCount(int innerDotCount) {
        // Keeps the parent's count and the circle view's dots in step.
        super.setInnerDotCount(innerDotCount);
        binding.beatIndicatorCircleView.setInnerDotCount(innerDotCount);
    }

    @Override
    public void setOutterDotCount(int outterDotCount) {
        super.setOutterDotCount(outterDotCount);
        binding.beatIndicatorCircleView.setOutterDotCount(outterDotCount);
    }
}
