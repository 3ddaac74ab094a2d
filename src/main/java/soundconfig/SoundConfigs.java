package soundconfig;

import sound.SoundPackRegistry;
import sound.SoundType;

/**
 * The sounds a cycle is built from: the chosen ones, or one named by its SoundType index.
 */
public abstract class SoundConfigs {

    public static SoundType getBeatSound() {
        return SoundPackRegistry.getSelectedTimbre();
    }

    /** The chosen human shout, or null. */
    public static SoundType getVoiceSound() {
        return SoundPackRegistry.getSelectedHumanShout();
    }

    /** An index out of range gives the default click. */
    public static SoundType getSoundByIndex(int index) {
        return index >= 0 && index < SoundType.values().length ? SoundType.values()[index] : SoundType.SOUND_QKB;
    }

    public static boolean isVoiceIndex(int index) {
        // Out-of-range indexes map to SOUND_QKB, a timbre, so they never count as a voice.
        return SoundType.sounds.contains(getSoundByIndex(index));
    }
}
