/*
 * Edits a LannonexConfig through plus/minus buttons and a beat/section radio group. setConfig
 * stores the config, redraws the child views, then binds every listener, so the config must be set
 * before any handler can run. Each button handler changes the config, refreshes the buttons'
 * selected states from the config's can* checks, redraws, and then notifies the
 * PlayParamsNotifyListener. The button handlers call that listener without a null check, so it
 * must be set before the first click.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import app.binding.LannonexControlBinding;
import listener.ControlActionListener;
import listener.PlayParamsNotifyListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;

import metronome.AccentSetting;
import metronome.StepUnit;

public class LannonexParamsControlPanel extends FrameLayout {

    LannonexConfig config;
    LannonexControlBinding binding;
    private PlayParamsNotifyListener notifyListener;

    public LannonexParamsControlPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LannonexParamsControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = LannonexControlBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * Reads config immediately, so it runs only after config is assigned. Each setConfig call runs
     * it again and replaces the earlier handlers.
     */
    private void bindListeners() {

        // Order in every handler: change the config, refresh, then notify, so the listener sees
        // the updated values and views. Metre changes report onBeatCountsChanged, note changes
        // onNoteChanged, and outer or inner count changes onPlayParamsChanged.
        binding.metreMinusButton.setOnClickListener(view -> {
            config.decreaseMetre();
            refreshSelection();
            refreshDisplay();
            notifyListener.onBeatCountsChanged();
        });
        binding.metrePlusButton.setOnClickListener(view -> {
            config.increaseMetre();
            refreshSelection();
            refreshDisplay();
            notifyListener.onBeatCountsChanged();
        });

        binding.noteMinusButton.setOnClickListener(view -> {
            config.decreaseNote();
            refreshSelection();
            refreshDisplay();
            notifyListener.onNoteChanged();
        });
        binding.notePlusButton.setOnClickListener(view -> {
            config.increaseNote();
            refreshSelection();
            refreshDisplay();
            notifyListener.onNoteChanged();
        });

        //外
        binding.outerMinusButton.setOnClickListener(view -> {
            config.decreaseOuterCount();
            refreshSelection();
            refreshDisplay();
            notifyListener.onPlayParamsChanged();
        });
        binding.outerPlusButton.setOnClickListener(view -> {
            config.increaseOuterCount();
            refreshSelection();
            refreshDisplay();
            notifyListener.onPlayParamsChanged();
        });

        //里
        binding.innerMinusButton.setOnClickListener(view -> {
            config.decreaseInnerCount();
            refreshSelection();
            refreshDisplay();
            notifyListener.onPlayParamsChanged();
        });
        binding.innerPlusButton.setOnClickListener(view -> {
            config.increaseInnerCount();
            refreshSelection();
            refreshDisplay();
            notifyListener.onPlayParamsChanged();
        });

        binding.noteWeightIndicator.setUserActionListener(new ControlActionListener() {
            @Override
            public void onDotChanged(int index, AccentSetting state) {
                // Unlike the button handlers, dot changes are dropped while no listener is set.
                if (notifyListener != null) {
                    notifyListener.onDotChanged(index, state);
                }
            }
        });

        //radiogroup
        binding.baseOnWayGroup.check(config.getBaseOnWay() == StepUnit.BEAT ? R.id.rb_base_on_beat : R.id.rb_base_on_section);
        // The group is checked to the config's mode just before this listener is attached, so the
        // first binding's initial check does not trigger it.
        binding.baseOnWayGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // An id matching neither button leaves the mode unchanged, but the refresh and
            // onBaseWayChanged still run with the current mode.
            if (checkedId == R.id.rb_base_on_beat) {
                config.setBaseOnWay(StepUnit.BEAT);

            } else if (checkedId == R.id.rb_base_on_section) {
                config.setBaseOnWay(StepUnit.SECTION);

            }
            refreshSelection();
            refreshDisplay();
            PlayParamsNotifyListener listener = notifyListener;
            if (listener != null) {
                listener.onBaseWayChanged(config.getBaseOnWay());
            }
        });



        // Gives the buttons correct selected states as soon as they are bound, before any click.
        refreshSelection();
    }


    /**
     * A button is marked selected exactly when its step is still allowed by the config.
     */
    private void refreshSelection() {
        binding.metreMinusButton.setSelected(config.canDecreaseMetre());
        binding.metrePlusButton.setSelected(config.canIncreaseMetre());
        binding.noteMinusButton.setSelected(config.canDecreaseNote());
        binding.notePlusButton.setSelected(config.canIncreaseNote());
        binding.outerMinusButton.setSelected(config.canDecreaseOuterCount());
        binding.outerPlusButton.setSelected(config.canIncreaseOuterCount());
        binding.innerMinusButton.setSelected(config.canDecreaseInnerCount());
        binding.innerPlusButton.setSelected(config.canIncreaseInnerCount());
    }

    /**
     * Pushes the same config to the weight indicator and note layout. The note layout holds off
     * drawing until it has been measured.
     */
    private void refreshDisplay(){
        binding.noteWeightIndicator.setConfig(config);
        binding.lannonexNoteLayout.setConfig(config);
        binding.timeSignatureValueText.setText(config.getTimeSignature().formatSignature());
        binding.lannonexValueText.setText(config.getLannonex().formatRatio());
    }


    /**
     * Forwards a single dot's accent state straight to the weight indicator.
     */
    public void updateNote(int index, AccentSetting state){
        binding.noteWeightIndicator.setBeatDataAt(index, state);
    }

    /**
     * Redraws before binding, because bindListeners reads the config's mode to check the radio
     * group.
     */
    public void setConfig(LannonexConfig config){
        this.config = config;
        refreshDisplay();
        bindListeners();
    }



    public void setLannonexPlayParamsNotifyListener(PlayParamsNotifyListener notifyListener) {
        this.notifyListener = notifyListener;
    }

}
