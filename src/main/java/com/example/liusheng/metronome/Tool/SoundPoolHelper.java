/*
 * Preloads twenty-three raw sounds into one shared SoundPool and plays them by index, with all
 * state kept in static fields. init creates the pool and helper once and stores the context.
 * loadAllSound must run next, so that play can look up each index in the soundID map. play fires a
 * sound and records an id that stopPlaying later passes to the pool.
 */
package com.example.liusheng.metronome.Tool;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.example.liusheng.metronome.R;

import java.util.Date;
import java.util.HashMap;

public class SoundPoolHelper {

    public static int id=0;
    private static boolean isClickwheel=false;
    public static SoundPool soundPool;
    public static SoundPoolHelper soundPoolHelper;
    /**
     * Maps the index callers use (0 to 22) to the sample id returned by SoundPool.load.
     */
    private static HashMap<Integer, Integer> soundID = new HashMap<Integer, Integer>();
    static Context soundPoolContext;
    public static SoundPoolHelper init(Context context){
        if(soundPoolHelper==null){
            // 22 is the most streams the pool plays at once, on the music stream.
            soundPool =new SoundPool(22, AudioManager.STREAM_MUSIC, 1);
            soundPoolHelper=new SoundPoolHelper();
        }
        soundPoolContext=context;
        return  soundPoolHelper;
    }


    /**
     * Indices 0 to 19 follow the same tick and tock order as MediaPlayerHelper, and 20 to 22 add
     * nosound, clickwheel and foot2. SoundPool loads asynchronously, so a play right after this
     * call may find its sample not yet ready.
     */
    public static void loadAllSound(){

        soundID.put(0, soundPool.load(soundPoolContext,R.raw.tick0, 1));  //添加第1个声音到hashmap中
        soundID.put(1, soundPool.load(soundPoolContext,R.raw.tick1, 1));  //添加第2个声音到hashmap中
        soundID.put(2, soundPool.load(soundPoolContext,R.raw.tick2, 1));  //依此类推...
        soundID.put(3, soundPool.load(soundPoolContext,R.raw.tick3, 1));
        soundID.put(4, soundPool.load(soundPoolContext,R.raw.tick4, 1));
        soundID.put(5, soundPool.load(soundPoolContext,R.raw.tick5, 1));
        soundID.put(6, soundPool.load(soundPoolContext,R.raw.tick6, 1));
        soundID.put(7, soundPool.load(soundPoolContext,R.raw.tick7, 1));
        soundID.put(8, soundPool.load(soundPoolContext,R.raw.tick8, 1));
        soundID.put(9, soundPool.load(soundPoolContext,R.raw.tick9, 1));
        soundID.put(10, soundPool.load(soundPoolContext,R.raw.tock0, 1));
        soundID.put(11, soundPool.load(soundPoolContext,R.raw.tock1, 1));
        soundID.put(12, soundPool.load(soundPoolContext,R.raw.tock2, 1));
        soundID.put(13, soundPool.load(soundPoolContext,R.raw.tock3, 1));
        soundID.put(14, soundPool.load(soundPoolContext,R.raw.tock4, 1));
        soundID.put(15, soundPool.load(soundPoolContext,R.raw.tock5, 1));
        soundID.put(16, soundPool.load(soundPoolContext,R.raw.tock6, 1));
        soundID.put(17, soundPool.load(soundPoolContext,R.raw.tock7, 1));
        soundID.put(18, soundPool.load(soundPoolContext,R.raw.tock8, 1));
        soundID.put(19, soundPool.load(soundPoolContext,R.raw.tock9, 1));

        soundID.put(20, soundPool.load(soundPoolContext,R.raw.nosound, 1));
        soundID.put(21, soundPool.load(soundPoolContext,R.raw.clickwheel, 1));
        soundID.put(22, soundPool.load(soundPoolContext,R.raw.foot2, 1));
    }


    public static void play(int soundid) {

        // id stores soundid plus one, so index 0 gives 1 and stopPlaying's nonzero check passes
        // after any play.
        id=soundid+1;

        Date time = new Date(System.currentTimeMillis());	//取得系统当前时间

        // The arguments are left and right volume 1, priority 1, no loop (0) and rate 1. soundid
        // must be a key put in the map by loadAllSound.
        soundPool.play( soundID.get(soundid), 1, 1, 1, 0, 1 );

    }
    public static void stopPlaying(){
        // id is 0 only before the first play, so stopPlaying does nothing until something has been
        // played.
        if(id!=0){
            soundPool.stop(id);
        }
    }
}
