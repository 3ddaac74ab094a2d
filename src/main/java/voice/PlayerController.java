/*
 * A singleton that owns one SoundPool of at most four streams and a map from raw id to loaded
 * sample id. play starts a known sample at once. An unknown clip is loaded and remembered as
 * pendingSample, and the load listener starts it only if it is still pending when loading ends, so
 * stop() or a newer load cancels the start. Every state change holds the instance lock, the
 * listener included.
 */
package voice;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.example.liusheng.metronome.appBase.MApplocation;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the human-shout clips through a SoundPool; a clip is loaded on its first play and
 * played once loaded.
 */
public class PlayerController {
    private static final PlayerController instance = new PlayerController();
    private final SoundPool pool = new SoundPool.Builder().setMaxStreams(4)
            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()).build();
    /**
     * Filled when a load is requested, not when it finishes. release removes the entries pack by
     * pack.
     */
    private final Map<Integer, Integer> samples = new HashMap<>();
    /**
     * 0 means nothing is waiting to be started after loading.
     */
    private int pendingSample;
    private int stream;
    private boolean playing;

    private PlayerController() {
        pool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            // Inside the lambda, this is the PlayerController, so the listener takes the same lock
            // as play and stop.
            synchronized (this) {
                if (status == 0 && sampleId == pendingSample) {
                    start(sampleId);
                }
            }
        });
    }

    public static PlayerController getInstance() {
        return instance;
    }

    public synchronized void play(int resId) {
        Integer sample = samples.get(resId);
        if (sample == null) {
            pendingSample = pool.load(MApplocation.getAppContext(), resId, 1);
            samples.put(resId, pendingSample);
            // playing turns true already while the clip loads, so isPlaying reports true before
            // any sound.
            playing = true;
            return;
        }
        start(sample);
    }

    private void start(int sample) {
        pendingSample = 0;
        // Only the newest stream is kept, so stop() can halt only that stream, not older ones
        // still sounding.
        stream = pool.play(sample, 1f, 1f, 1, 0, 1f);
        playing = true;
    }

    public synchronized void stop() {
        pendingSample = 0;
        // SoundPool.play returns 0 when it fails, so 0 also marks "no stream to stop".
        if (stream != 0) {
            pool.stop(stream);
            stream = 0;
        }
        playing = false;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized boolean isPaused() {
        return !playing;
    }

    /** Stops and unloads the loaded clips of the sound pack (named by its soundId). */
    public synchronized void release(int soundId) {
        stop();
        // Packs are matched by their string id, not by ordinal. A raw id shared by two packs is
        // unloaded when either one is released.
        for (sound.SoundType t : sound.SoundType.values()) {
            if (t.soundId == soundId) {
                for (int resId : t.resIds) {
                    Integer sample = samples.remove(resId);
                    if (sample != null) {
                        pool.unload(sample);
                    }
                }
            }
        }
    }
}
