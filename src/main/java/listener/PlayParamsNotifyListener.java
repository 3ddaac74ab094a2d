package listener;

import metronome.AccentSetting;
import metronome.StepUnit;

/** Changes made on the lannonex parameter panel, reported after the config has taken them. */
public interface PlayParamsNotifyListener {
    /**
     * There are no default bodies, so every implementer must handle all ten changes, even the ones
     * it ignores.
     */
    void onSettingsChanged();

    void onSectionCountsChanged();

    void onBeatCountsChanged();

    void onSettingsReset();

    void onBaseWayChanged(StepUnit baseWay);

    void onPlayParamsChanged();

    void onDotChanged(int beatIndex, AccentSetting accentSetting);

    void onNoteChanged();

    void onPlayParamsRefresh();

    void onNoteStyleChanged();
}
