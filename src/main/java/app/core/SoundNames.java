/*
 * Display names of the metronome sounds, read from string resources when the class is first
 * initialized. Touching any field therefore needs MApplocation's resources to be ready, and the
 * texts follow the locale active at that moment, not later changes. Two arrays are kept: the full
 * list and a shorter list that repeats only the first 18 names in the same order, so an index
 * below 18 gives the same name in either. All fields are public and non-final, so any caller can
 * replace or edit them for every other user.
 */
package app.core;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.appBase.MApplocation;

/**
 * soundNames has 23 entries in five groups; sound_nvrs and sound_nanrs each appear twice, at
 * indices 18 and 21 and at 19 and 22, while shortSoundNames stops at index 17 (sound_scy). A
 * lookup by name text cannot tell the repeated positions apart, and an index lookup must stay
 * below 23 or 18 depending on the array. The trailing commas in the initializers add no entry.
 */
public abstract class SoundNames {
    /**
     * Public and non-final, so a change made by any caller is seen everywhere.
     */
    public static int defaultSoundDelay = 1800;
    /**
     * 声音素材列表
     */
    public static String[] soundNames = {

            MApplocation.getAppResources().getString(AppResources.string.sound_qkb),
            MApplocation.getAppResources().getString(AppResources.string.sound_metal),
            MApplocation.getAppResources().getString(AppResources.string.sound_zyd),
            MApplocation.getAppResources().getString(AppResources.string.sound_zkb),
            MApplocation.getAppResources().getString(AppResources.string.sound_dby),

            MApplocation.getAppResources().getString(AppResources.string.sound_qqy),
            MApplocation.getAppResources().getString(AppResources.string.sound_qyd),
            MApplocation.getAppResources().getString(AppResources.string.sound_zqy),
            MApplocation.getAppResources().getString(AppResources.string.sound_dgg),
            MApplocation.getAppResources().getString(AppResources.string.sound_qky),

            MApplocation.getAppResources().getString(AppResources.string.sound_jzk),
            MApplocation.getAppResources().getString(AppResources.string.sound_nly),
            MApplocation.getAppResources().getString(AppResources.string.sound_zkb2),
            MApplocation.getAppResources().getString(AppResources.string.sound_zmn),
            MApplocation.getAppResources().getString(AppResources.string.sound_dty),

            MApplocation.getAppResources().getString(AppResources.string.sound_tty),
            MApplocation.getAppResources().getString(AppResources.string.sound_szy),
            MApplocation.getAppResources().getString(AppResources.string.sound_scy),
            MApplocation.getAppResources().getString(AppResources.string.sound_nvrs),
            MApplocation.getAppResources().getString(AppResources.string.sound_nanrs),

            MApplocation.getAppResources().getString(AppResources.string.sound_rs),
            MApplocation.getAppResources().getString(AppResources.string.sound_nvrs),
            MApplocation.getAppResources().getString(AppResources.string.sound_nanrs),

    };

    /**
     * 声音素材列表(前18项)
     */
    public static String[] shortSoundNames = {

            MApplocation.getAppResources().getString(AppResources.string.sound_qkb),
            MApplocation.getAppResources().getString(AppResources.string.sound_metal),
            MApplocation.getAppResources().getString(AppResources.string.sound_zyd),
            MApplocation.getAppResources().getString(AppResources.string.sound_zkb),
            MApplocation.getAppResources().getString(AppResources.string.sound_dby),

            MApplocation.getAppResources().getString(AppResources.string.sound_qqy),
            MApplocation.getAppResources().getString(AppResources.string.sound_qyd),
            MApplocation.getAppResources().getString(AppResources.string.sound_zqy),
            MApplocation.getAppResources().getString(AppResources.string.sound_dgg),
            MApplocation.getAppResources().getString(AppResources.string.sound_qky),

            MApplocation.getAppResources().getString(AppResources.string.sound_jzk),
            MApplocation.getAppResources().getString(AppResources.string.sound_nly),
            MApplocation.getAppResources().getString(AppResources.string.sound_zkb2),
            MApplocation.getAppResources().getString(AppResources.string.sound_zmn),
            MApplocation.getAppResources().getString(AppResources.string.sound_dty),

            MApplocation.getAppResources().getString(AppResources.string.sound_tty),
            MApplocation.getAppResources().getString(AppResources.string.sound_szy),
            MApplocation.getAppResources().getString(AppResources.string.sound_scy),

    };
}
