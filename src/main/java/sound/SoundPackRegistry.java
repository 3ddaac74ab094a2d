package sound;

import app.core.SoundPrefs;

/**
 * The chosen click timbre (SoundPrefs "soundid": a SoundType ordinal) and human shout
 * ("voiceshoutingindex": 0 for none, else 1 + its index in SoundType.sounds).
 */
public abstract class SoundPackRegistry {

    /** Resets a stored choice that names no sound. */
    public static void init() {
        int id = SoundPrefs.getSoundId();
        // A stored timbre must name a sound with exactly three resIds, so a voice pack's ordinal
        // is reset to 0 here.
        if (id < 0 || id >= SoundType.values().length || SoundType.values()[id].resIds.length != 3) {
            SoundPrefs.setSoundId(0);
        }
        // The valid range is 0 (none) to sounds.size(); with the 7 packs declared that is 0..7.
        if (SoundPrefs.getVoiceIndex() < 0 || SoundPrefs.getVoiceIndex() > SoundType.sounds.size()) {
            clearHumanShout();
        }
    }

    public static SoundType getSelectedTimbre() {
        int id = SoundPrefs.getSoundId();
        return id >= 0 && id < SoundType.values().length ? SoundType.values()[id] : SoundType.SOUND_QKB;
    }

    /** The chosen human shout, or null when none is. */
    public static SoundType getSelectedHumanShout() {
        int index = SoundPrefs.getVoiceIndex();
        return index > 0 && index <= SoundType.sounds.size() ? SoundType.sounds.get(index - 1) : null;
    }

    /** Chooses the click timbre by its SoundType name. */
    public static void setVoice(String name) {
        // valueOf throws IllegalArgumentException for an unknown name, and nothing is stored then.
        SoundPrefs.setSoundId(SoundType.valueOf(name).ordinal());
    }

    public static void selectHumanShout(String name) {
        // A name that is not a voice pack gives indexOf -1, which is stored as 0: no shout.
        SoundPrefs.setVoiceIndex(SoundType.sounds.indexOf(SoundType.valueOf(name)) + 1);
    }

    public static void clearHumanShout() {
        SoundPrefs.setVoiceIndex(0);
    }
}
