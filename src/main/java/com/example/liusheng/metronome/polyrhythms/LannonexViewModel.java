package com.example.liusheng.metronome.polyrhythms;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;
import com.example.liusheng.metronome.polyrhythms.config.LannonexConfigSerialized;
import com.google.gson.Gson;

import settings.SettingsStore;

/**
 * Loads the lannonex config saved on the last stop (Gson of LannonexConfigSerialized in the
 * settings), or a new one for the metronome's beats; either way at the metronome's tempo.
 */
public class LannonexViewModel extends ViewModel {
    static final String KEY_CONFIG = "key_lannonex_config";
    private final MutableLiveData<LannonexConfig> config = new MutableLiveData<>();

    public LiveData<LannonexConfig> loadConfig(double bpm, int beatCount) {
        LannonexConfig loaded = null;
        // With nothing saved yet, this is null and a fresh config is built.
        String json = SettingsStore.getInstance().getString(KEY_CONFIG, null);
        if (json != null) {
            try {
                loaded = new LannonexConfig.Builder(new Gson().fromJson(json, LannonexConfigSerialized.class)).build();
                // The saved tempo gives way to the current one; beatCount matters only when no
                // usable save exists.
                loaded.setTempoBpm(bpm);
            } catch (Throwable e) {
                loaded = null;
            }
        }
        // setValue, so this must run on the main thread.
        config.setValue(loaded != null ? loaded : LannonexConfig.create(bpm, beatCount));
        return config;
    }

    public void saveConfig(LannonexConfig config) {
        // A null config leaves the previous save in place.
        if (config != null) {
            SettingsStore.getInstance().putString(KEY_CONFIG, new Gson().toJson(config.toSerialized()));
        }
    }
}
