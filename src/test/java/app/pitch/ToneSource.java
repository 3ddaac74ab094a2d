package app.pitch;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * A steady microphone for Robolectric's AudioRecord shadow: a tone of the given frequency (with a
 * weaker second harmonic, like a string), delivered at the pace a real recorder would.
 */
public class ToneSource implements ShadowAudioRecord.AudioRecordSource {
    private final double hz;
    private final int rate;
    private long sample;

    ToneSource(double hz, int rate) {
        this.hz = hz;
        this.rate = rate;
    }

    /** Makes every AudioRecord created from now on hear a tone of hz. */
    public static void feed(final double hz) {
        ShadowAudioRecord.setSourceProvider((AudioRecord r) -> new ToneSource(hz, r.getSampleRate()));
    }

    @Override
    public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
        for (int i = 0; i < size; i++, sample++) {
            double t = 2 * Math.PI * hz * sample / rate;
            data[offset + i] = (short) (6000 * Math.sin(t) + 2000 * Math.sin(2 * t));
        }
        try {
            Thread.sleep(size * 1000L / rate);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }
}
