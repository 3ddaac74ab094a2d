/*
 * Lazily created singleton that loads guitar, ukulele and extra tick sounds into one static
 * SoundPool and plays them by code. The constructor builds the raw-id sets, fills the static entry
 * list, then loads each entry and stores the pool's sound id back on it. playByCode searches that
 * list by code and plays each match.
 */
package app.tuner;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.garteto.tuner.AppResources;

import app.tuning.TunerSoundEntry;
import app.tuning.TuningFrequencies;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TunerSoundPlayer {
    /**
     * Shared by all callers; built by loadSounds, which runs from the constructor.
     */
    static SoundPool soundPool;

    private Context context;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile TunerSoundPlayer instance;
    private boolean initialized;

    /**
     * Cleared and refilled by buildSoundList: six guitar entries, four ukulele entries, then four
     * extra sounds, 14 in all.
     */
    private static List sounds = new ArrayList();

    /**
     * Codes run from the sixth string to the first and serve as the lookup keys for playByCode.
     */
    public static String[] stringCodes = new String[]{"g6e5", "g5a5", "g4d5", "g3g5", "g2b5", "g1e5"};
    /**
     * Ordered from ukulele string 4 to 1, the reverse of the order buildSoundList adds them in.
     */
    public static String[] ukuleleCodes = new String[]{"u4g5", "u3c5", "u2e5", "u1a5"};

     private int[] soundSet0;
     private int[] soundSet1;
     private int[] soundSet2;
     private int[] soundSet3;
     private int[] soundSet4;
     private int[] soundSet5;

     private int[][] soundSets;

    private TunerSoundPlayer(Context context) {
        int t0_6 = AppResources.raw.t0_6;
        int t0_5 = AppResources.raw.t0_5;
        int t0_4 = AppResources.raw.t0_4;
        int t0_3 = AppResources.raw.t0_3;
        int t0_2 = AppResources.raw.t0_2;
        int t0_1 = AppResources.raw.t0_1;
        this.soundSet0 = new int[]{t0_6, t0_5, t0_4, t0_3, t0_2, t0_1};

        int t3_6 = AppResources.raw.t3_6;
        int t2_2 = AppResources.raw.t2_2;
        int t3_1 = AppResources.raw.t3_1;
        // Reuses t0_5, t0_4 and t0_3 from soundSet0 and swaps in three other resources.
        this.soundSet1 = new int[]{t3_6, t0_5, t0_4, t0_3, t2_2, t3_1};

        int t1_5 = AppResources.raw.t1_5;
        int t2_3 = AppResources.raw.t2_3;
        int t3_2 = AppResources.raw.t3_2;
        this.soundSet2 = new int[]{t0_6, t1_5, t0_4, t2_3, t3_2, t3_1};

        this.soundSet3 = new int[]{t0_6, t0_5, t0_4, t2_3, t2_2, t0_1};

        int t2_4 = AppResources.raw.t2_4;
        this.soundSet4 = new int[]{t0_6, t1_5, t2_4, t2_3, t0_2, t0_1};

        int t1_6 = AppResources.raw.t1_6;
        int t3_3 = AppResources.raw.t3_3;
        int t1_1 = AppResources.raw.t1_1;
        this.soundSet5 = new int[]{t1_6, t1_5, t2_4, t3_3, t3_2, t1_1};

        // The outer index 0 to 5 picks one of the six sets, each holding six raw resource ids.
        soundSets = new int[][]{soundSet0, soundSet1, soundSet2,
                soundSet3, soundSet4, soundSet5};

        this.initialized = false;
        this.context = context;
        buildSoundList();
        loadSounds();
    }

    /**
     * Only the context given on the first call is kept; later arguments are ignored once the
     * instance exists.
     */
    public static TunerSoundPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (TunerSoundPlayer.class) {
                if (instance == null) {
                    instance = new TunerSoundPlayer(context);
                }
            }
        }
        return instance;
    }

    private void buildSoundList() {
        sounds.clear();
        int tick1 = AppResources.raw.tick1;
        int tick2 = AppResources.raw.tick2;
        int itoktest = AppResources.raw.itoktest;
        // Index order is reversed: stringCodes[0] ("g6e5") pairs with guitarFrequencies[5] and
        // note E, and stringCodes[5] with guitarFrequencies[0].
        sounds.add(new TunerSoundEntry(stringCodes[0], "standard guiter 6 sound", AppResources.raw.g6e5, TuningFrequencies.guitarFrequencies[5], "E"));
        sounds.add(new TunerSoundEntry(stringCodes[1], "standard guiter 5 sound", AppResources.raw.g5a5, TuningFrequencies.guitarFrequencies[4], "A"));
        sounds.add(new TunerSoundEntry(stringCodes[2], "standard guiter 4 sound", AppResources.raw.g4d5, TuningFrequencies.guitarFrequencies[3], "D"));
        sounds.add(new TunerSoundEntry(stringCodes[3], "standard guiter 3 sound", AppResources.raw.g3g5, TuningFrequencies.guitarFrequencies[2], "G"));
        sounds.add(new TunerSoundEntry(stringCodes[4], "standard guiter 2 sound", AppResources.raw.g2b5, TuningFrequencies.guitarFrequencies[1], "B"));
        sounds.add(new TunerSoundEntry(stringCodes[5], "standard guiter 1 sound", AppResources.raw.g1e5, TuningFrequencies.guitarFrequencies[0], "E"));

        // Likewise ukuleleCodes[3] ("u1a5") pairs with ukuleleFrequencies[0].
        sounds.add(new TunerSoundEntry(ukuleleCodes[3], "standard Ukulele 1 sound", AppResources.raw.u1a5, TuningFrequencies.ukuleleFrequencies[0], "A"));
        sounds.add(new TunerSoundEntry(ukuleleCodes[2], "standard Ukulele 2 sound", AppResources.raw.u2e5, TuningFrequencies.ukuleleFrequencies[1], "E"));
        sounds.add(new TunerSoundEntry(ukuleleCodes[1], "standard Ukulele 3 sound", AppResources.raw.u3c5, TuningFrequencies.ukuleleFrequencies[2], "C"));
        sounds.add(new TunerSoundEntry(ukuleleCodes[0], "standard Ukulele 4 sound", AppResources.raw.u4g5, TuningFrequencies.ukuleleFrequencies[3], "G"));

        // The non-pitched sounds carry frequency 0.
        sounds.add(new TunerSoundEntry("tick1", "tick sound 1", tick1, 0, "tick1"));
        sounds.add(new TunerSoundEntry("tick2", "tick sound 2", tick2, 0, "tick2"));
        sounds.add(new TunerSoundEntry("itoktest", "test sound 3", itoktest, 0, "itoktest2"));

        int rotate1 = AppResources.raw.rotate1;
        sounds.add(new TunerSoundEntry("rotate1", "test sound 4", rotate1, 0, "rotate1"));
    }

    private void loadSounds() {
        SoundPool.Builder poolBuilder = new SoundPool.Builder();
        // maxStreams equals the entry count, 14, so every sound can play at the same time.
        poolBuilder.setMaxStreams(sounds.size());
        AudioAttributes.Builder attributeBuilder = new AudioAttributes.Builder();
        // 3 is AudioManager.STREAM_MUSIC, so these sounds follow the media volume.
        attributeBuilder.setLegacyStreamType(3);
        AudioAttributes attr = attributeBuilder.build();
        poolBuilder.setAudioAttributes(attr);
        soundPool = poolBuilder.build();
        // load returns an id at once while decoding continues in the background, so a play issued
        // before loading finishes gives no sound.
        for(int i = 0; i < sounds.size(); ++i) {
            ((TunerSoundEntry)sounds.get(i)).setSoundId(soundPool.load(this.context, ((TunerSoundEntry)sounds.get(i)).getResId(), 1));
        }

    }

    /**
     * Scans the whole list; an unknown code plays nothing, and every entry with a matching code is
     * played.
     */
    public void playByCode(String nameCode) {
        Iterator iterator = sounds.iterator();
        while(true) {
            TunerSoundEntry entry;
            // The inner loop skips non-matching entries and returns when the list runs out.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                entry = (TunerSoundEntry) iterator.next();
            } while(!entry.getCode().equals(nameCode));
            // Plays at full volume on both channels, priority 1, no loop and normal rate.
            soundPool.play(entry.getSoundId(), 1.0F, 1.0F, 1, 0, 1.0F);
        }
    }
}
