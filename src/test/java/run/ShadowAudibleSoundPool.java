package run;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.util.SparseArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Robolectric's SoundPool, made audible (named in robolectric.properties): a sound loaded from a
 * raw WAV (44-byte header, PCM 16-bit mono 44.1 kHz) is written to an AudioTrack when played, so
 * the start command's sound.wav has it; Robolectric's own play records are kept.
 */
@Implements(SoundPool.class)
public class ShadowAudibleSoundPool extends ShadowSoundPool {
    private final SparseArray<byte[]> sounds = new SparseArray<>();
    private AudioTrack track;

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        // super keeps Robolectric's own load records and gives the sound id.
        int soundId = super.load(context, resId, priority);
        try (InputStream in = context.getResources().openRawResource(resId)) {
            // Drops the 44-byte header; a file shorter than that gives empty data. A failing read
            // leaves no entry, so that sound plays silently.
            byte[] wav = in.readAllBytes();
            sounds.put(soundId, Arrays.copyOfRange(wav, Math.min(44, wav.length), wav.length));
        } catch (Exception e) {
            // not a raw WAV: it stays silent, as before
        }
        return soundId;
    }

    @Implementation
    @Override
    protected int _play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId) {
        int streamId = super._play(soundId, leftVolume, rightVolume, priority, loop, rate, playerIId);
        // Sounds without stored data get only Robolectric's play record.
        byte[] pcm = sounds.get(soundId);
        if (pcm != null) {
            // One track for all sounds, built on first play with that sound's length as its buffer
            // size; every sound is taken to be 16-bit mono 44.1 kHz.
            if (track == null) {
                track = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                        .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                        .setBufferSizeInBytes(pcm.length).build();
                track.play();
            }
            // Each play appends the whole sound; volume, loop and rate do not change what is
            // written.
            track.write(pcm, 0, pcm.length);
        }
        return streamId;
    }
}
