/*
 * Turns beat events into sound triggers on the shared OboePlayer. playBeat finds the AccentSetting
 * at the event's beatIndex in the config's beat list and triggers the sound id equal to that
 * accent's ordinal. playSubBeat does the same lookup, then triggers the SILENT id for a silent
 * beat, the MIDDLE id for outer dots and the LOW id for inner ones. reloadSounds rebuilds the
 * audio stream and loads the no-sound asset under id 0 and the selected timbre's resources under
 * ids 1 upward, so each ordinal passed to trigger picks whatever that loading order placed under
 * the same id.
 */
package app.lannonex;

import android.content.Context;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.appBase.MApplocation;
import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;
import com.wm.player.OboePlayer;

import java.util.List;

import sound.SoundPackRegistry;

import sound.SoundType;

import app.metronome.player.AppLogger;

import metronome.Accent;
import metronome.AccentSetting;
import metronome.BeatEvent;

public class LannonexPlayer {
    /**
     * The beat list is read from this config on every play call, so a setConfig takes effect from
     * the next beat onward.
     */
    LannonexConfig config;
    OboePlayer oboePlayer;

    public LannonexPlayer(LannonexConfig config) {
        this.config = config;
        this.oboePlayer = OboePlayer.getInstance();
    }

    /**
     * 触发主拍音
     */
    public void playBeat(BeatEvent beatEvent) {
        // A null event is logged and dropped rather than thrown, so it simply plays nothing.
        if (beatEvent == null) {
            AppLogger.log("playLannonex playIndex = null.");
            return;
        }
        int beatIndex = beatEvent.beatIndex;
        List<AccentSetting> beats = config.getBeatDataList();
        int size = beats.size();
        // With 4 beats in the list, indices 0 to 3 play; 4 or -1 is logged and skipped with no
        // sound.
        if (beatIndex < 0 || beatIndex >= size) {
            AppLogger.log("LannonexPlayer play beatIndex < 0 || beatIndex >= size " +
                    "beatIndex = " + beatIndex + " , size = " + size);
            return;
        }
        AccentSetting accentSetting = beats.get(beatIndex);
        Accent accent = accentSetting.getAccent();
        // The accent's ordinal is used directly as the sound id; an accent with ordinal 2 triggers
        // the wav that reloadSounds loaded with id 2.
        int soundResIndex = accent.ordinal();
        oboePlayer.trigger(soundResIndex);
    }

    /**
     * 触发子拍音
     */
    public void playSubBeat(BeatEvent beatEvent) {
        if (beatEvent == null) {
            AppLogger.log("playLannonex playIndex = null.");
            return;
        }
        int beatIndex = beatEvent.beatIndex;
        List<AccentSetting> beats = config.getBeatDataList();
        int size = beats.size();
        if (beatIndex < 0 || beatIndex >= size) {
            AppLogger.log("LannonexPlayer play beatIndex < 0 || beatIndex >= size " +
                    "beatIndex = " + beatIndex + " , size = " + size);
            return;
        }
        AccentSetting accentSetting = beats.get(beatIndex);
        Accent accent = accentSetting.getAccent();
        // A silent main beat also silences its sub-beats: the SILENT id is triggered instead of
        // any sub-beat sound.
        if (accent.equals(Accent.SILENT)) {
            int soundResIndex = Accent.SILENT.ordinal();
            oboePlayer.trigger(soundResIndex);
            AppLogger.log("playLannonex SILENT " + beatEvent);
            return;
        }

        // Apart from the SILENT case, the beat's accent is ignored here; only the dot's outer flag
        // chooses between the MIDDLE and LOW ids.
        if (beatEvent.outer) {
            int soundResIndex = Accent.MIDDLE.ordinal();
            oboePlayer.trigger(soundResIndex);
            AppLogger.log("playLannonex outter" + beatEvent);
        } else {
            int soundResIndex = Accent.LOW.ordinal();
            oboePlayer.trigger(soundResIndex);
            AppLogger.log("playLannonex inner " + beatEvent);
        }
    }

    public void reloadSounds() {
        // The old stream is torn down and its assets unloaded before a new stream is set up, and
        // the stream is started only after every wav is loaded.
        oboePlayer.teardownAudioStreamNative();
        oboePlayer.unloadWavAssetsNative();
        oboePlayer.setupAudioStreamNative(2);
        Context appContext = MApplocation.getAppContext();
        // Id 0 is taken by the no-sound asset, so the counter starts at 0 and the pre-increment
        // gives the first timbre resource id 1, the next id 2, and so on.
        int soundId = 0;

        oboePlayer.loadWav(appContext, AppResources.raw.nosound, 0); // 静音

        SoundType soundType = SoundPackRegistry.getSelectedTimbre();
        // When no timbre is selected, the SOUND_QKB resources are loaded instead.
        int[] soundIds = soundType != null ? soundType.resIds : SoundType.SOUND_QKB.resIds;
        for (int resId : soundIds) {
            oboePlayer.loadWav(appContext, resId, ++soundId);
        }
        oboePlayer.startAudioStreamNative();
    }

    public void setConfig(LannonexConfig config) {
        this.config = config;
    }

}
