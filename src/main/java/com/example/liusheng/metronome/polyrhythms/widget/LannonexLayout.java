/*
 * Root polyrhythm screen that connects the header indicator, the play control panel and a slide-up
 * parameter panel. The constructor inflates the children, gives each its listener and registers
 * playListener with the LannonexScheduler singleton. Scheduler events then animate the indicator,
 * set the play button state and reach an optional playCallback. Parameter edits arrive through
 * paramsListener and become indicator and title refreshes, while header taps open the tempo dialog
 * or toggle the panel. setConfig shares one config with all three children, and playback starts
 * with whatever config it stored.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import autorate.AutoRateController;
import app.binding.LannonexLayoutBinding;
import app.metronome.player.AppLogger;
import dialog.BpmDialog;
import listener.ControlActionListener;
import listener.PlayParamsNotifyListener;
import listener.PolyrhythmListener;
import listener.PolyrhythmTrackListener;
import app.lannonex.LannonexScheduler;

import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;

import metronome.AccentSetting;
import metronome.BeatEvent;
import metronome.StepUnit;

/**
 * Root lannonex screen: wires the indicator, the play controls and a slide-up parameter panel to
 * the shared scheduler and config.
 */
public class LannonexLayout extends FrameLayout {
    final LannonexLayoutBinding binding;
    /**
     * Optional; trackEvent drops events while it is null.
     */
    private PolyrhythmTrackListener trackListener;
    LannonexConfig config;
    PolyrhythmListener playCallback;
    /**
     * Changes only in the end actions of the 400ms animations. A toggle during an animation
     * therefore sees the old value and runs the same direction again.
     */
    private boolean panelExpanded = false;

    /**
     * Receives this layout, so play panel actions can reach the binding, config, panel toggle and
     * tracking.
     */
    private final ControlActionListener controlsListener = new ControlsListener(this);

    //视图播放部分
    private final PolyrhythmListener playListener = new PolyrhythmListener() {
        // Each beat start asks the indicator to refresh its sweep with the config's current base
        // unit and cycle length.
        @Override
        public void onBeatStart(int beatIndex) {
            AppLogger.log("onBeatStart ==> " + beatIndex);
            if (binding != null) {
                binding.indicatorLayout.startIndicatorAnim();
            }
        }

        @Override
        public void onCycleStart(long cycleStartTimeNs) {
            AppLogger.log("onCycleStart ==> " + cycleStartTimeNs);

        }

        // 拍子回调
        @Override
        public void onBeat(BeatEvent event) {
            if (binding != null) {
                binding.indicatorLayout.onBeatEvent(event);
            }
        }

        @Override
        public void onPlayStart() {
            // The external callback runs before the indicator restart and the play button update.
            if (playCallback != null) {
                playCallback.onPlayStart();
            }
            if (binding != null) {
                binding.indicatorLayout.restartIndicator();
                binding.playControlPanel.setPlaying(true);
            }

        }

        @Override
        public void onPlayStop() {
            if (playCallback != null) {
                playCallback.onPlayStop();
            }
            if (binding != null) {
                binding.indicatorLayout.stopIndicator();
                binding.playControlPanel.setPlaying(false);

            }
            // Stopping playback also stops auto-rate tempo stepping.
            AutoRateController.getInstance().stop();
        }
    };

    private final ControlActionListener indicatorListener = new ControlActionListener() {
        @Override
        public void onDotChanged(int beatIndex, AccentSetting accentSetting) {
            binding.paramsControlPanel.updateNote(beatIndex, accentSetting);
        }

        @Override
        public void onBpmClick(View view) {
            // The dialog offers tempos from 20 to 400 bpm. The choice goes through onTempoChanged,
            // which writes it into config.
            BpmDialog.show(getContext(), 20, 400, new BpmDialog.OnBpmSelectedListener() {
                @Override
                public void onBpmSelected(int bpm) {
                    binding.indicatorLayout.onTempoChanged(bpm);
                }
            });
            trackEvent("click_top_bpm_set");

        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onPanelClick(View v) {
            togglePanel();
        }
    };

    private final PlayParamsNotifyListener paramsListener = new PlayParamsNotifyListener() {
        @Override
        public void onSettingsChanged() {
            binding.indicatorLayout.onSettingsChanged();
        }
        // Section or beat count changes alter the time signature and the beat list, so both the
        // indicator data and the play panel title are refreshed.
        @Override
        public void onSectionCountsChanged() {
            binding.indicatorLayout.refreshIndicatorData();
            binding.playControlPanel.refreshTitle();
        }

        @Override
        public void onBeatCountsChanged() {
            binding.indicatorLayout.refreshIndicatorData();
            binding.playControlPanel.refreshTitle();
        }

        @Override
        public void onSettingsReset() {
            binding.indicatorLayout.onSettingsChanged();
        }

        @Override
        public void onBaseWayChanged(StepUnit baseWay) {
            binding.indicatorLayout.onBaseWayChanged(baseWay);
            // The enum name is appended without a separator, giving for example
            // click_base_on_wayBEAT.
            trackEvent("click_base_on_way" + baseWay.name());
        }

        @Override
        public void onPlayParamsChanged() {
            binding.indicatorLayout.onPlayParamsChanged();
        }

        @Override
        public void onDotChanged(int beatIndex, AccentSetting accentSetting) {
            binding.indicatorLayout.onDotChanged(beatIndex, accentSetting);
        }

        @Override
        public void onNoteChanged() {
            binding.indicatorLayout.refreshNoteImage();
            binding.playControlPanel.refreshTitle();
        }

        @Override
        public void onPlayParamsRefresh() {
            binding.indicatorLayout.onPlayParamsChanged();
        }

        @Override
        public void onNoteStyleChanged() {
            binding.indicatorLayout.refreshNoteImage();
            binding.playControlPanel.refreshTitle();

        }
    };


    public LannonexLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LannonexLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = LannonexLayoutBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
        );

        binding.indicatorLayout.setOnUserActionListener(indicatorListener);
        binding.playControlPanel.setUserActionListener(controlsListener);
        binding.paramsControlPanel.setLannonexPlayParamsNotifyListener(paramsListener);
        LannonexScheduler.getInstance().setListener(playListener);
        // INVISIBLE keeps the panel in layout so it gets measured. The posted task runs after
        // that, moves the panel down by its own height out of view, and only then shows it.
        binding.paramsControlPanel.setVisibility(View.INVISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                binding.paramsControlPanel.setTranslationY(binding.paramsControlPanel.getMeasuredHeight());
                binding.paramsControlPanel.setVisibility(View.VISIBLE);

            }
        });
        bindTouchListeners();
    }

    /**
     * While the panel is expanded, a down event starts the collapse and every touch is consumed
     * until the collapse ends. When collapsed, this returns false so the views handle touches
     * normally.
     */
    private boolean handlePanelTouch(MotionEvent event) {
        if (panelExpanded) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                collapsePanel();
            }
            return panelExpanded;
        }
        return false;
    }

    private void collapsePanel() {
        // Slides the panel down by its height and fades it out, while the indicator returns to its
        // normal position and scale in parallel.
        binding.paramsControlPanel.animate()
                .translationY(binding.paramsControlPanel.getMeasuredHeight())
                .alpha(0f)
                .setDuration(400)
                .withStartAction(() -> {
                    binding.indicatorLayout.animate()
                            .translationY(0)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(400)
                            .start();

                })
                .withEndAction(() -> {
                    panelExpanded = false;
                })
                .start();
    }

    private void bindTouchListeners() {
        binding.playContainer.setOnTouchListener((v, event) -> handlePanelTouch(event));
        binding.indicatorLayout.setOnTouchListener((v, event) -> handlePanelTouch(event));
        // The parameter panel consumes all its touches, so they never reach the views below it or
        // trigger a collapse.
        binding.paramsControlPanel.setOnTouchListener((v, event) -> true);
    }

    private void expandPanel() {
        binding.paramsControlPanel.animate()
                .translationY(0)
                .alpha(1)
                .setDuration(400)
                .withStartAction(() -> {
                    // Example: a root height of 1000, a play panel of 200 and a params panel of
                    // 600 give tops of 800 and 400. offsetY is then (400 - 800) / 2 = -200, so the
                    // indicator moves up 200px. With an indicator height of 500, 400 < 500, so
                    // scale becomes 400 / 800 = 0.5.
                    int indicatorH = binding.indicatorLayout.getMeasuredHeight();
                    int playControlPanelTop = getMeasuredHeight() - binding.playControlPanel.getMeasuredHeight();
                    int paramsPanelTop = getMeasuredHeight() - binding.paramsControlPanel.getMeasuredHeight();
                    float panelCenter = (paramsPanelTop - playControlPanelTop) / 2f;
                    float offsetY = panelCenter;
                    float scale = 1f;
                    if (paramsPanelTop < indicatorH) {
                        scale = 1.0f * paramsPanelTop / playControlPanelTop;
                    }

                    binding.indicatorLayout.animate()
                            .translationY(offsetY)
                            .scaleX(scale)
                            .scaleY(scale)
                            .setDuration(400)
                            .start();
                })
                .withEndAction(() -> panelExpanded = true)
                .start();
    }

    /**
     * Reached from the params button in the play panel and from taps on the circle indicator.
     */
    void togglePanel() {
        if (panelExpanded) {
            collapsePanel();
        } else {
            expandPanel();
        }
    }

    void trackEvent(String event) {
        if (trackListener != null) {
            trackListener.onTrackEvent(event);
        }
    }


    public LannonexConfig getConfig() {
        return config;
    }

    public void collapseIfOpen() {
        if (panelExpanded) {
            collapsePanel();
        }
    }

    public boolean isPanelExpanded() {
        return panelExpanded;
    }

    /**
     * The same config instance goes to all three children, so edits made through one panel are
     * what the others read.
     */
    public void setConfig(LannonexConfig config) {
        this.config = config;
        binding.indicatorLayout.setConfig(config);
        binding.playControlPanel.setConfig(config);
        binding.paramsControlPanel.setConfig(config);

    }

    public void setOnPlayCallback(PolyrhythmListener callback) {
        this.playCallback = callback;
    }

    public void setOnTrackEventListener(PolyrhythmTrackListener listener) {
        this.trackListener = listener;
    }
}
