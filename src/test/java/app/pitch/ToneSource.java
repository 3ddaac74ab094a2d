package app.pitch;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * A steady microphone for Robolectric's AudioRecord shadow: a tone of the frequency last fed
 * (with a weaker second harmonic, like a string; 0 is silence), delivered at the pace a real
 * recorder would.
 */
public class ToneSource implements ShadowAudioRecord.AudioRecordSource {
    /**
     * Volatile because the test thread writes it while recorder threads read it in
     * readInShortArray.
     */
    private static volatile double hz;
    private final int rate;
    private double phase;

    ToneSource(int rate) {
        this.rate = rate;
    }

    /** Every AudioRecord, the ones recording now included, hears a tone of hz from now on. */
    public static void feed(double hz) {
        ToneSource.hz = hz;
        ShadowAudioRecord.setSourceProvider(r -> new ToneSource(r.getSampleRate()));
    }

    @Override
    public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
        for (int i = 0; i < size; i++) {
            // Phase carries over between reads, so buffers join without a jump; at 110 Hz and a
            // rate of 44100 each sample adds about 0.0157 rad.
            phase += 2 * Math.PI * hz / rate;
            data[offset + i] = (short) (6000 * Math.sin(phase) + 2000 * Math.sin(2 * phase));
        }
        try {
            // Sleeps for the buffer's real length: 4410 samples at 44100 Hz is 100 ms.
            Thread.sleep(size * 1000L / rate);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }
}
