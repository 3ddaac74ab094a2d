/*
 * Java side of a native audio player. One shared instance loads the oboeplayer library when first
 * requested, then reads raw WAV resources into memory and hands the bytes to native code. Stream
 * setup, triggering, gain and teardown are also done in native code.
 */
package com.wm.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.InputStream;

public class OboePlayer {
    /**
     * Stays true unless loading the native library threw. When it is false, the native methods
     * throw UnsatisfiedLinkError if called.
     */
    private boolean loaded = true;
    private OboePlayer() {
        try {
            System.loadLibrary("oboeplayer");
        } catch (Throwable e) {
            loaded = false;
            Log.e("OboePlayer", "OboePlayer ==> ", e);
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public static OboePlayer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean loadWav(Context context, int wavId, int replaceId) {
        // Passes a maximum gain of 2.0.
        return this.loadWavAsset(context, wavId, replaceId,2.0f);
    }

    public boolean loadWavAsset(Context context, int wavId, int replaceId, float maxGain) {
        try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(wavId);
             InputStream is = afd.createInputStream()) {
            // The whole resource is read into one array sized from the descriptor length. For
            // example, loadWav(ctx, id, 5) calls loadWavAssetNative(data, 5, 0, 2.0f, 1).
            byte[] data = new byte[(int)afd.getLength()];
            is.read(data, 0, data.length);
            return this.loadWavAssetNative(data, replaceId, 0, maxGain, 1);
        } catch (Exception e) {
            android.util.Log.e("OboePlayer", "OboePlayerImpl loadWav e ===> " + e.getMessage());
            return false;
        }
    }

    public native void setGain(float gain);

    private abstract static class SingletonHolder {
        private static final OboePlayer INSTANCE = new OboePlayer();
    }

    public native void setupAudioStreamNative(int bufferSize);

    public native void startAudioStreamNative();

    public native void trigger(int i);

    public native void unloadWavAssetsNative();

    public native void teardownAudioStreamNative();

    public native boolean loadWavAssetNative(byte[] data, int streamId, float fromGain, float toGain, int timeMs);
}
