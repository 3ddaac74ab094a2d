/*
 * Relays auto-rate callbacks to the lannonex screen. Beat and cycle tempo changes are posted to
 * the indicator layout, and a play restart starts the shared scheduler again with the layout's
 * config.
 */
package com.example.liusheng.metronome.polyrhythms.widget;

import autorate.AutoRateController;
import app.lannonex.LannonexScheduler;

class AutoRateListener extends AutoRateController.AutoRateCallback {

    @Override
    public void onTickBeat(int bpm) {
        // post() runs the tempo update on the view's UI thread queue.
        controls.layout.binding.indicatorLayout.post(() -> {
            controls.layout.binding.indicatorLayout.onTempoChanged(bpm);
        });
    }

    @Override
    public void onPlayRestart(int cycle) {

        LannonexScheduler.getInstance().start(controls.layout.config);

    }

    @Override
    public void onTickCycle(int bpm) {
        controls.layout.binding.indicatorLayout.post(() -> {
            controls.layout.binding.indicatorLayout.onTempoChanged(bpm);
        });
    }

    final ControlsListener controls;

    AutoRateListener(ControlsListener controls) {
        this.controls = controls;
    }
}
