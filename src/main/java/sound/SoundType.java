/*
 * Defines the fixed set of metronome sounds. Each constant reads its label from the app's string
 * resources when the enum is loaded, and holds the raw audio ids it plays. The ids are either
 * spelled out or built by name through voice(). A static block gathers every constant with more
 * than three ids into sounds, the voice-pack list that getDisplayNames and other classes read.
 * Because a stored index is an ordinal, a constant inserted anywhere but at the end shifts the
 * meaning of every later saved index.
 */
package sound;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.appBase.MApplocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The sounds: click timbres carry three resIds (light, medium, heavy), voice packs sixteen (one
 * per beat). The ordinal is the index stored in prefs and plans.
 */
public enum SoundType {
    /**
     * Ordinal 0. SoundConfigs.getSoundByIndex falls back to this constant for any out-of-range
     * index, and the tests use its d_0 and d_2_big clips as the light and heavy reference clicks.
     */
    SOUND_QKB(AppResources.string.sound_qkb, AppResources.raw.d_0, AppResources.raw.d_1_big, AppResources.raw.d_2_big),
    SOUND_METAL(AppResources.string.sound_metal, AppResources.raw.e_1, AppResources.raw.e_2, AppResources.raw.e_3_big),
    SOUND_ZYD(AppResources.string.sound_zyd, AppResources.raw.a_e1, AppResources.raw.a_e2, AppResources.raw.a_e3_big),
    SOUND_ZKB(AppResources.string.sound_zkb, AppResources.raw.b_3, AppResources.raw.b_4, AppResources.raw.b_5_big),
    SOUND_DBY(AppResources.string.sound_dby, AppResources.raw.a_0_big, AppResources.raw.a_1_big, AppResources.raw.a_2_big),
    SOUND_QQY(AppResources.string.sound_qqy, AppResources.raw.b_0_big, AppResources.raw.b_1_big, AppResources.raw.b_2_big),
    SOUND_QYD(AppResources.string.sound_qyd, AppResources.raw.c_0_big, AppResources.raw.c_1_big, AppResources.raw.c_2_big),
    SOUND_ZQY(AppResources.string.sound_zqy, AppResources.raw.c_3, AppResources.raw.c_4, AppResources.raw.c_5_big),
    SOUND_DGG(AppResources.string.sound_dgg, AppResources.raw.sound_b1_big, AppResources.raw.drum2_big, AppResources.raw.sound_b0_big),
    /**
     * A raw id may appear in more than one constant: drum2_big is also SOUND_DGG's middle id.
     */
    SOUND_QKY(AppResources.string.sound_qky, AppResources.raw.tone16_1_big, AppResources.raw.tone16_2_big, AppResources.raw.drum2_big),
    SOUND_JZK(AppResources.string.sound_jzk, AppResources.raw.tone16_1_big, AppResources.raw.tone16_2_big, AppResources.raw.tone16_3_big),
    SOUND_NLY(AppResources.string.sound_nly, AppResources.raw.cowbell1_big, AppResources.raw.cowbell2_big, AppResources.raw.cowbell3_big),
    SOUND_ZKB2(AppResources.string.sound_zkb2, AppResources.raw.claves1_big, AppResources.raw.claves2_big, AppResources.raw.claves3_big),
    SOUND_ZMN(AppResources.string.sound_zmn, AppResources.raw.pm_snd_1c, AppResources.raw.pm_snd_1b, AppResources.raw.pm_snd_1a),
    SOUND_DTY(AppResources.string.sound_dty, AppResources.raw.pm_snd_2c, AppResources.raw.pm_snd_2b, AppResources.raw.pm_snd_2a),
    SOUND_TTY(AppResources.string.sound_tty, AppResources.raw.w3_big, AppResources.raw.w2_big, AppResources.raw.w1_big),
    SOUND_SZY(AppResources.string.sound_szy, AppResources.raw.tone14_1_big, AppResources.raw.tone14_2_big, AppResources.raw.tone14_3_big),
    SOUND_SCY(AppResources.string.sound_scy, AppResources.raw.tone15_1_big, AppResources.raw.tone15_2_big, AppResources.raw.tone15_3_big),
    /**
     * Sixteen ids looked up by name, female1 through female16. Because the list is longer than
     * three, this constant counts as a voice pack.
     */
    SOUND_NVRS(AppResources.string.sound_nvrs, voice("female", "")),
    SOUND_NANRS(AppResources.string.sound_nanrs, voice("male", "")),
    /**
     * Exactly sixteen ids listed by hand, so this constant lands in sounds like the reflective
     * packs. The metronome tests use it as a counting voice.
     */
    SOUND_RS(AppResources.string.sound_rs, AppResources.raw.one, AppResources.raw.two, AppResources.raw.three, AppResources.raw.four,
            AppResources.raw.five, AppResources.raw.six, AppResources.raw.seven, AppResources.raw.eight, AppResources.raw.nine,
            AppResources.raw.ten, AppResources.raw.eleven, AppResources.raw.twelve, AppResources.raw.thirteen,
            AppResources.raw.fourteen, AppResources.raw.fifteen, AppResources.raw.sixteen),
    CHINESE_MALE_1(AppResources.string.chinese_male_1, voice("dxl_", "")),
    CHINESE_FEMALE_1(AppResources.string.chinese_female_1, voice("dxy_", "")),
    /**
     * The suffix goes after the number, so the names looked up run from wj_1 plus the suffix up to
     * wj_16 plus the suffix.
     */
    CHINESE_FEMALE_WJ(AppResources.string.chinese_female_wj, voice("wj_", "_10db_t2_0")),
    CHINESE_MALE_XJ(AppResources.string.chinese_male_xj, voice("xj_", "_10dp_t2_0"));

    /** The voice packs, in the order the human-shout choosers list them. */
    public static final List<SoundType> sounds = new ArrayList<>();

    static {
        // values() runs in declaration order, so sounds keeps the enum's order.
        for (SoundType t : values()) {
            // Length is the only test: a click timbre given a fourth id would move into the
            // voice-pack list.
            if (t.resIds.length > 3) {
                sounds.add(t);
            }
        }
    }

    /**
     * Set once while the enum initialises, so a later change of the app's language does not reach
     * it.
     */
    public final String label;
    /**
     * The same String object as label.
     */
    public final String displayName;
    /**
     * The constructor's varargs array itself. Index 0 is the clip that SoundChooseViewModel
     * previews.
     */
    public final int[] resIds;
    /** The string id that names the sound. */
    public final int soundId;

    SoundType(int soundId, int... resIds) {
        this.soundId = soundId;
        // The application's resources must be reachable whenever SoundType is first touched,
        // because every constant resolves its label here.
        this.label = MApplocation.getAppResources().getString(soundId);
        this.displayName = label;
        this.resIds = resIds;
    }

    /** The raw ids prefix1..prefix16 (+ suffix), read from AppResources.raw by name. */
    private static int[] voice(String prefix, String suffix) {
        // Always sixteen slots, one per beat.
        int[] ids = new int[16];
        for (int i = 0; i < 16; i++) {
            try {
                // i + 1 makes the names run from 1 to 16. getInt(null) works because the generated
                // raw ids are static fields.
                ids[i] = AppResources.raw.class.getField(prefix + (i + 1) + suffix).getInt(null);
            } catch (ReflectiveOperationException e) {
                // voice() runs inside the constant initialisers, so a missing name surfaces as an
                // ExceptionInInitializerError on first use of SoundType.
                throw new IllegalStateException(e);
            }
        }
        return ids;
    }

    /** The voice packs' names; a new list each call, so callers may add to it. */
    public static List<String> getDisplayNames() {
        // Labels come out in sounds order, so list position i matches sounds.get(i).
        List<String> names = new ArrayList<>();
        for (SoundType t : sounds) {
            names.add(t.displayName);
        }
        return names;
    }
}
