/*
 * Turns play control panel actions into calls on the owning LannonexLayout. Tempo taps and edits
 * go to the indicator layout, which writes them into the shared config; start and stop drive the
 * scheduler singleton; and each click also reports a tracking event through the layout.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import android.view.View;

import com.example.liusheng.metronome.setting.voice.SoundListChooserActivity;

import dialog.AutoRateDialog;
import listener.ControlActionListener;
import app.lannonex.LannonexScheduler;

/**
 * Handles play control panel actions for a LannonexLayout, reaching its binding and config
 * directly.
 */
class ControlsListener extends ControlActionListener {
    @Override
    public void onAutoRateClick(View view) {
        // The new AutoRateListener keeps a reference to this listener, so its callbacks can reach
        // the layout's indicator and config.
        AutoRateDialog.show(layout.getContext(), new AutoRateListener(this));
        layout.trackEvent("click_auto_rate_setting");
    }

    @Override
    public void onBpmChanged(double bpm) {
        layout.binding.indicatorLayout.onTempoChanged(bpm);
    }

    @Override
    public void onParamsClick(View view) {
        layout.togglePanel();
        layout.trackEvent("click_params_setting");
    }

    @Override
    public void onSoundClick(View view) {
        SoundListChooserActivity.launchFromContext(layout.getContext());
        layout.trackEvent("click_sound_setting");
    }

    @Override
    public void onTapClick(double bpm) {
        layout.binding.indicatorLayout.onTempoChanged(bpm);
        layout.trackEvent("click_tap");
    }

    @Override
    public void onStartClick(View view) {
        // Plays whatever config LannonexLayout.setConfig last stored.
        LannonexScheduler.getInstance().start(layout.config);
        layout.trackEvent("click_start");
    }

    @Override
    public void onStopClick(View view) {
        LannonexScheduler.getInstance().stop();
        layout.trackEvent("click_stop");
    }
    final LannonexLayout layout;
    ControlsListener(LannonexLayout layout){
        this.layout = layout;
    }
}
