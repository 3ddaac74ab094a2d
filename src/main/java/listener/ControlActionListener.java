/*
 * Every callback has an empty body, so a subclass overrides only the events it handles and the
 * rest do nothing.
 */
package listener;

import android.view.View;

import metronome.AccentSetting;

/** User actions on the lannonex screen's views; override the ones a view reports. */
public abstract class ControlActionListener {
    public void onAutoRateClick(View view) {
    }

    public void onBpmChanged(double bpm) {
    }

    public void onTempoChanged(double bpm) {
    }

    public void onParamsClick(View view) {
    }

    public void onSoundClick(View view) {
    }

    public void onTapClick(double bpm) {
    }

    public void onStartClick(View view) {
    }

    public void onStopClick(View view) {
    }

    /**
     * Reports which beat changed, together with its new accent setting.
     */
    public void onDotChanged(int beatIndex, AccentSetting accentSetting) {
    }

    public void onBpmClick(View view) {
    }

    public void onClick(View view) {
    }

    public void onPanelClick(View view) {
    }
}
