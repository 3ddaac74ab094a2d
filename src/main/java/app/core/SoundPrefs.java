/*
 * Stores the chosen sound id and voice index through PrefsHelper, logging each read and write, and
 * sets the beat-transfer flag in SettingsStore. Storing a new voice index also releases the
 * MetronomeManager engine.
 */
package app.core;

import android.util.Log;

import com.example.liusheng.metronome.appBase.MApplocation;

import app.core2.MetronomeManager;
import settings.SettingsStore;

/**
 * 节拍器声音相关的偏好设置
 */
public abstract class SoundPrefs {
    public static int getSoundId() {
        // The Integer default makes PrefsHelper use getInt, so the cast holds and a missing key
        // gives 0.
        int soundid = (int)PrefsHelper.get(MApplocation.getInstance(), "soundid", 0);
        return soundid;
    }
    /**
     * Returns true on every call, with no stored state consulted.
     */
    public static boolean canUseSound() {
        return true;
    }
    public static int getVoiceIndex() {
        int type = (int)PrefsHelper.get(MApplocation.getAppContext(), "voiceshoutingindex", 0);
        Log.e("MySPUtil", "getVoiceIndex ==> "+ type);
        return type;
    }
    public static void setSoundId(int soundid) {
        //定义声音id
        PrefsHelper.put(MApplocation.getInstance(), "soundid", soundid);
        Log.e("MySPUtil", "setSoundId ==> "+ soundid);
    }

    public static void markBeatTransferred() {
        SettingsStore.getInstance().putBoolean("transfer_my_beat", true);
    }


    public static void setVoiceIndex(int voiceIndex) {
        PrefsHelper.put(MApplocation.getInstance(), "voiceshoutingindex", voiceIndex);
        Log.e("MySPUtil", "setVoiceIndex ==> "+ voiceIndex);
        // The index is stored before the release, so anything that recreates the engine afterwards
        // reads the new value.
        MetronomeManager.getInstance().releaseEngine();

    }
}
