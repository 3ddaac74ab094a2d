/*
 * Plays two bundled sounds through one SoundPool held in static fields. getInstance creates the
 * pool once and records the context. loadSounds must run after it to load each resource and map
 * its array index to the pool's sound id. playSound then plays a sound by that index.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.example.liusheng.metronome.R;

import java.util.HashMap;

public class SoundPlayer {
    public static SoundPool soundPool;

    // 存储加载的声音的ID
    private static HashMap soundIds = new HashMap<>();
    // 音频资源ID
    public static int[] soundResIds = {R.raw.great, R.raw.bad};
    public static int lastStreamId = -1;
    static Context appContext;

    public static SoundPlayer instance;

    /**
     * 初始化SoundPool
     *
     * @param context 上下文
     */
    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            // 初始化SoundPool，指定同时播放的最大流数
            soundPool = new SoundPool(soundResIds.length, AudioManager.STREAM_MUSIC, 0);
            instance = new SoundPlayer();

        }
        // The context is replaced on every call, even after the pool exists, and loadSounds uses
        // the latest one.
        appContext = context;
        return instance;
    }

    /**
     * 加载所有声音
     */
    public static void loadSounds() {

        for (int i = 0; i < soundResIds.length; i++) {
            int soundId = soundPool.load(appContext, soundResIds[i], 1);
            // 存储声音ID
            soundIds.put(i, soundId);
        }
    }

    /**
     * 播放指定音频
     *
     * @param index 音频文件的索引
     */
    public static void playSound(int index) {
        // An index with no loaded sound, such as 2 or any index used before loadSounds, is
        // ignored.
        Integer soundId = (Integer) soundIds.get(index);
        if (soundId != null) {
            // 参数：音频ID，左声道音量，右声道音量，优先级，循环次数（0为不重复），播放速率
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }
}
