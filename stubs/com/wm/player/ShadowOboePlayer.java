package com.wm.player;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the native library (libOboePlayer.so, a device library) behind OboePlayer's
 * native methods: a Robolectric shadow, named in robolectric.properties. It keeps the loaded
 * sounds per slot and plays a triggered slot through an AudioTrack; triggers are recorded.
 */
@Implements(OboePlayer.class)
public class ShadowOboePlayer {
    private static final Map<Integer, byte[]> slots = new HashMap<>();
    private static final List<Integer> triggers = new ArrayList<>();
    private static AudioTrack track;
    private static float gain = 2f;

    /** The slots triggered so far, in order. */
    public static synchronized List<Integer> getTriggers() {
        return new ArrayList<>(triggers);
    }

    @Resetter
    public static synchronized void reset() {
        slots.clear();
        triggers.clear();
        track = null;
        gain = 2f;
    }

    /**
     * The device library is absent here (Robolectric makes System.loadLibrary a no-op), so the
     * engine is told so and takes its Java path, as on a device without it.
     */
    @Implementation
    protected boolean isLoaded() {
        return false;
    }

    @Implementation
    protected void setGain(float g) {
        gain = g;
    }

    @Implementation
    protected synchronized void setupAudioStreamNative(int bufferSize) {
        if (track == null) {
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                    .setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(44100).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setBufferSizeInBytes(AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT))
                    .build();
        }
    }

    @Implementation
    protected synchronized void startAudioStreamNative() {
        setupAudioStreamNative(2);
        track.play();
    }

    @Implementation
    protected synchronized void trigger(int i) {
        triggers.add(i);
        byte[] pcm = slots.get(i);
        if (pcm == null) {
            return;
        }
        startAudioStreamNative();
        track.write(scale(pcm, gain / 2f), 0, pcm.length);
    }

    @Implementation
    protected synchronized void unloadWavAssetsNative() {
        slots.clear();
    }

    @Implementation
    protected synchronized void teardownAudioStreamNative() {
        if (track != null) {
            track.release();
            track = null;
        }
    }

    private static byte[] scale(byte[] pcm, float factor) {
        ByteBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer out = ByteBuffer.allocate(pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        while (in.remaining() >= 2) {
            int s = Math.round(in.getShort() * factor);
            out.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s)));
        }
        return out.array();
    }

    /** Keeps the 16-bit PCM of a RIFF WAV in the slot; a gain of 2 (the default) keeps its level. */
    @Implementation
    protected synchronized boolean loadWavAssetNative(byte[] data, int streamId, float fromGain, float toGain, int timeMs) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
            return false;
        }
        int pos = 12;
        while (pos + 8 <= data.length) {
            int id = b.getInt(pos);
            int size = Math.min(b.getInt(pos + 4), data.length - pos - 8);
            if (id == 0x61746164) { // "data"
                byte[] pcm = new byte[size & ~1];
                System.arraycopy(data, pos + 8, pcm, 0, pcm.length);
                slots.put(streamId, scale(pcm, toGain / 2f));
                return true;
            }
            pos += 8 + size + (size & 1);
        }
        return false;
    }
}
