/*
 * Reads mono 16-bit microphone audio on one background thread and reports steady pitch estimates,
 * with their mean amplitude, to a listener. start queues recordLoop on the single-thread executor.
 * stop raises the shared stopped flag and queues the recorder release behind the loop, so the
 * release never runs while the loop still reads. recordLoop opens the recorder through
 * initRecorder. It then passes each block through a loudness and zero-crossing gate before
 * detectPitch searches for the period. The listener is called on the worker thread.
 */
package app.pitch;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class PitchDetector {
    private AudioRecord recorder;
    /**
     * One worker thread runs every queued task in order. The loop, initRecorder and the release
     * task all run here, so recorder is only touched on this thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private PitchListener listener;
    /**
     * Pitch of the previous gated block, used to drop estimates that jump more than 15 Hz. It
     * starts at 0, so the first block is normally not reported.
     */
    private float lastPitch = 0.0f;
    /**
     * True while no loop should run; start flips it to false and the loop polls it after each
     * read.
     */
    private AtomicBoolean stopped = new AtomicBoolean(true);

    public interface PitchListener {
        void onPitchDetected(float pitch, double amplitude);
    }

    public void setListener(PitchListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while the loop already runs, so a repeated start queues no second loop.
     */
    public void start() {
        // getAndSet returns the old value, so only a call that finds the detector stopped submits
        // a loop. A loop that returned early on a recorder failure leaves this false, so stop is
        // needed before start can try again.
        if (!stopped.getAndSet(false)) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                recordLoop();
            }
        });
    }
    public void stop() {
        // The loop sees the flag once its current read returns and finishes; only then does the
        // executor run the release task below.
        stopped.set(true);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (recorder != null) {
                    try {
                        recorder.release();
                        recorder = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        recorder = null;
                    }
                }
            }
        });

    }

    /**
     * Stops the loop, releases the recorder and ends the worker thread; the detector is not
     * started again.
     */
    public void release() {
        stop();
        // shutdown lets the queued loop and release task finish; a later start is rejected by the
        // executor.
        executor.shutdown();
    }

    /**
     * Rates are tried in this order, and initRecorder keeps the first one whose recorder
     * initializes.
     */
    private static final int[] SAMPLE_RATES = {44100, 22050, 16000, 11025, 8000};
    private void initRecorder() {
        int ix = 0;
        do {
            final int rate = SAMPLE_RATES[ix];
            int minInternalBufferSize = AudioRecord.getMinBufferSize(rate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns a negative error code for an unsupported rate, so such
            // rates are skipped.
            if(minInternalBufferSize > 0 && minInternalBufferSize != AudioRecord.ERROR_BAD_VALUE && minInternalBufferSize != AudioRecord.ERROR) {
                // The buffer in bytes is four times the minimum but at least 16384, e.g. a
                // 3584-byte minimum gives 16384.
                recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                        rate,
                        android.media.AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(4096 * 4, minInternalBufferSize * 4) );
            }
            ix++;
            Log.e("AudioProcessor", "init initialized " + ix);
        } while (ix < SAMPLE_RATES.length && (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) );


    }
    private void recordLoop() {
        // Each read asks for 8192 16-bit samples.
        final int bufferSize = 4096 * 2;
        short[] buffer = new short[bufferSize];

        // threshold is a mean absolute sample value on the 16-bit scale; maxZeroCrossing is the
        // allowed count for a full block at 44100 Hz.
        float threshold = 50;
        int maxZeroCrossing = 700;

        try {
            // An exception from the recorder constructor is logged here, and the null and state
            // checks below then decide whether to record.
            initRecorder();
        } catch (Exception e) {
            Log.e("AudioProcessor", "init e ", e);
        }

        if (recorder != null) {
            Log.e("AudioProcessor", "sampleRate=" + recorder.getSampleRate());
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e("AudioProcessor", "AudioRecord not initialized");
                return;
            }
            try {
                recorder.startRecording();
            } catch (IllegalStateException e) {
                Log.e("AudioProcessor", "startRecording e ", e);
                return;
            }
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                Log.e("AudioProcessor", "AudioRecord not recording");
                return;
            }

            final int sampleRate = recorder.getSampleRate();
            do {

                int actualRead = recorder.read(buffer, 0, bufferSize);
                if (actualRead > 0) {
                    double avg = averageAmplitude(buffer, actualRead);
                    // Counts sign changes over the whole array, with zero treated as positive.
                    int crossings = countZeroCrossings(buffer);
                    // The limit scales with the rate: a full 8192-sample read at 16000 Hz gives
                    // 700 * 16000 / 44100, truncated to 253 crossings.
                    int maxCrossings = (int) (actualRead / bufferSize * maxZeroCrossing * (sampleRate / 44100.0d));
                    // Blocks below the loudness threshold or above the crossing limit are skipped
                    // and leave lastPitch unchanged.
                    if (avg >= threshold && crossings <= maxCrossings) {
                        // Compares the first quarter of the block against lags for 50 to 500 Hz.
                        float pitch = detectPitch(buffer, actualRead / 4, actualRead, sampleRate, 50, 500);

                        // Only a pitch within 15 Hz of the previous block's pitch is reported: 220
                        // then 224 reports 224, but 220 then 300 reports nothing.
                        if (Math.abs(pitch - lastPitch) <= 15) {
                            if (listener != null) {
                                Log.e("AudioProcessor", "onPitchDetected ==> " + pitch);
                                listener.onPitchDetected(pitch, avg);
                            }
                        }
                        // Updated even when the pitch is not reported, so a jump is accepted once
                        // the next block agrees with it.
                        lastPitch = pitch;
                    }
                }
            } while (!stopped.get() && recorder != null);
            Log.e("AudioProcessor", "Thread terminated");
        }
    }
    private int countZeroCrossings(short[] audio) {
        int count = 0;
        int len = audio.length;

        boolean positive = audio[0] >= 0;

        for (int i = 1; i < len; i++) {
            boolean currentPositive = audio[i] >= 0;
            if (positive != currentPositive) {
                count++;
            }
            positive = currentPositive;
        }

        return count;
    }

    /**
     * Mean of the absolute values of the first size samples; the loop calls it only for positive
     * reads, so size is above zero.
     */
    private double averageAmplitude(short[] audio, int size) {
        double avg = 0;
        for (int i = 0; i < size; i++) {
            avg += Math.abs(audio[i]);
        }
        return avg / size;
    }

    // Picks the lag with the smallest summed absolute difference and refines it by interpolating its neighbours.
    private float detectPitch(short[] audio, int size, int totalSize, float sampleRate, float minFreq, float maxFreq) {
        // At 44100 Hz with 50 to 500 Hz this gives lags 88 to 882, and lagDiffs holds 884 entries
        // indexed by lag.
        int minLag = (int) (sampleRate / maxFreq);
        float maxLag = sampleRate / minFreq;

        int lagDiffs[] = new int[Math.round(maxLag) + 2 /* for minLag - 1, maxLag + 1*/];

        int bestLag = 0;
        int minError = Integer.MAX_VALUE;

        for( int lag = minLag; lag <= maxLag; lag++ ) {
            int error = 0;

            for( int i = 0; i < size; i++ ) {
                int index = i - lag;
                // A negative index wraps to the end of the block through totalSize, so the first
                // samples are compared against the block's tail.
                int valueB = index < 0 ? audio[index + totalSize] : audio[index];
                error += Math.abs(valueB - audio[i]);
            }
            lagDiffs[lag] = error;
            if (error < minError) {
                bestLag = lag;
                minError = error;
            }
        }
        int errorMinusLag = lagDiffs[bestLag + 1];
        int errorPlusLag = lagDiffs[bestLag - 1];
        // This is the vertex of the parabola through the errors at bestLag - 1, bestLag and
        // bestLag + 1. Equal neighbours give no offset, so a bestLag of 100 at 44100 Hz returns
        // 441 Hz.
        float cumLagEstimate = bestLag + ((float)(errorMinusLag - errorPlusLag)) / (2 * ( 2 * lagDiffs[bestLag] - errorMinusLag - errorPlusLag));
        return sampleRate / cumLagEstimate;
    }
}
