/*
 * Plays metronome and voice-count sounds through one static SoundPool. getInstance creates the
 * pool the first time and records the context. loadAll must come after it, since it needs both the
 * pool and the context, and it loads every resource in soundResIds. Sounds are then played by
 * their position in that array, and playNote can add a spoken beat count on top.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import app.core.SoundPrefs;
import com.example.liusheng.metronome.R;

import java.util.HashMap;

public class SoundPlayer2 {

    public static SoundPool soundPool;
    /**
     * Maps each position in soundResIds to the sound ID that SoundPool.load returned for it.
     */
    private static HashMap soundIds = new HashMap();
    public static SoundPlayer2 instance;
    public static int currentStreamId = -1;
    static Context appContext;

    /**
     * The order here defines the indices that callers play by. The two 16-entry voice packs sit at
     * positions 54–69 and 70–85. Resources that appear twice, such as drum2_big, are loaded twice
     * under different indices.
     */
    public static int soundResIds[] = {R.raw.d_0, R.raw.d_1_big, R.raw.d_2_big, R.raw.e_1, R.raw.e_2, R.raw.e_3_big, R.raw.a_e1, R.raw.a_e2, R.raw.a_e3_big, R.raw.b_3, R.raw.b_4, R.raw.b_5_big, R.raw.a_0_big, R.raw.a_1_big, R.raw.a_2_big, R.raw.b_0_big, R.raw.b_1_big, R.raw.b_2_big, R.raw.c_0_big, R.raw.c_1_big, R.raw.c_2_big, R.raw.c_3, R.raw.c_4, R.raw.c_5_big, R.raw.sound_b1_big, R.raw.drum2_big, R.raw.sound_b0_big, R.raw.tone16_1_big, R.raw.tone16_2_big, R.raw.drum2_big, R.raw.tone16_1_big, R.raw.tone16_2_big, R.raw.tone16_3_big, R.raw.cowbell1_big, R.raw.cowbell2_big, R.raw.cowbell3_big, R.raw.claves1_big, R.raw.claves2_big, R.raw.claves3_big, R.raw.pm_snd_1c, R.raw.pm_snd_1b, R.raw.pm_snd_1a, R.raw.pm_snd_2c, R.raw.pm_snd_2b, R.raw.pm_snd_2a, R.raw.w3_big, R.raw.w2_big, R.raw.w1_big, R.raw.tone14_1_big, R.raw.tone14_2_big, R.raw.tone14_3_big, R.raw.tone15_1_big, R.raw.tone15_2_big, R.raw.tone15_3_big, R.raw.female1, R.raw.female2, R.raw.female3, R.raw.female4, R.raw.female5, R.raw.female6, R.raw.female7, R.raw.female8, R.raw.female9, R.raw.female10, R.raw.female11, R.raw.female12, R.raw.female13, R.raw.female14, R.raw.female15, R.raw.female16, R.raw.male1, R.raw.male2, R.raw.male3, R.raw.male4, R.raw.male5, R.raw.male6, R.raw.male7, R.raw.male8, R.raw.male9, R.raw.male10, R.raw.male11, R.raw.male12, R.raw.male13, R.raw.male14, R.raw.male15, R.raw.male16, R.raw.one, R.raw.two, R.raw.three, R.raw.four, R.raw.five, R.raw.six, R.raw.seven, R.raw.eight, R.raw.nine, R.raw.ten, R.raw.eleven, R.raw.twelve, R.raw.thirteen, R.raw.fourteen, R.raw.fifteen, R.raw.sixteen, R.raw.nosound, R.raw.clickwheel, R.raw.c, R.raw.f};//所有声音id

    public static SoundPlayer2 getInstance(Context context) {
        if (instance == null) {
            // The pool allows as many simultaneous streams as there are sounds.
            soundPool = new SoundPool(soundResIds.length, AudioManager.STREAM_MUSIC, 0);
            instance = new SoundPlayer2();
        }
        // The context is replaced on every call, even after the pool already exists, and loadAll
        // uses whichever context was recorded last.
        appContext = context;
        return instance;
    }

    public static void loadAll() {
        for (int i = 0; i < soundResIds.length; i++) {
            int res = soundResIds[i];
            // SoundPool.load returns at once and decodes in the background, so a sound may not be
            // playable immediately after loadAll.
            int load = soundPool.load(appContext, res, 1);
            Log.d("success", load + "");
            soundIds.put(i, load);
        }
    }

    public static void playSound(int index) {
        // An index that was never loaded maps to null, and nothing plays.
        Integer soundId = (Integer) soundIds.get(index);
        if (soundId != null) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    /**
     * @param index:音效序号
     * @param index2:当前拍序号，用于选择语音包中的报数声音，每个语音包16个声音
     */
    public static void playNote(int index, int index2) {
        try {
            Integer soundId = (Integer) soundIds.get(index);
            if (soundId != null) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
                // The check uses the sound ID that SoundPool returned, not the array index.
                if (soundId < 55 || soundId >= (soundResIds.length - 2)) {
                    int voiceIndex = SoundPrefs.getVoiceIndex();
                    // A voice index of 0 means no spoken count. Any higher value selects a
                    // 16-sound pack, starting with 1.
                    if (voiceIndex > 0) {
                        voiceIndex--;
                        // This computes a sound ID directly rather than looking one up in
                        // soundIds. For example, voice index 2 (stepped down to 1) and beat 0 give
                        // 54 + 1*16 + 0 + 1 = 71.
                        currentStreamId = 54 + voiceIndex * 16 + index2 + 1;
                        soundPool.play(currentStreamId, 1, 1, 0, 0, 1);
                    }
                }

            }
        } catch (IndexOutOfBoundsException e) {
        }

    }

}
