package app.tuning;

/**
 * One reference sound of the tuner: its code, raw resource and, once loaded, its SoundPool id
 * (label, pitch and note name describe it only).
 */
public class TunerSoundEntry {
    private final String code;
    private final int resId;
    /**
     * 0 until setSoundId is called after the sound is loaded.
     */
    private int soundId;

    /**
     * label, frequency and note are accepted but not stored.
     */
    public TunerSoundEntry(String code, String label, int resId, float frequency, String note) {
        this.code = code;
        this.resId = resId;
    }

    public String getCode() {
        return code;
    }

    public int getResId() {
        return resId;
    }

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }
}
