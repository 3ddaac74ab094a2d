/*
 * Records from the microphone into a cache file with MediaRecorder. On a single background thread,
 * it polls the recorder's peak amplitude about every 100 ms, converts it to decibels and passes it
 * to a LevelListener. resume and pause only set the stopped flag and queue work on that executor,
 * so start and stop run in submission order on one thread. The polling loop runs inside the start
 * task, so a queued stop waits until pause has set the flag and the loop exits.
 */
package com.garteto.tuner;

import app.state.AppContext;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class MicLevelMonitor {

    /**
     * Receives readings on the executor thread, not the main thread.
     */
    public abstract static class LevelListener {
        /**
         * @param level Decibel value derived from the recorder's max amplitude, 0 when it is silent
         */
        public abstract void onLevelChanged(double level);
    }

    /**
     * A single thread keeps recorder creation, polling and release in sequence, so the recorder
     * field is touched from that thread alone.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Read by the polling loop on each pass; set from the caller's thread by resume and pause.
     */
    private final AtomicBoolean stopped = new AtomicBoolean(false);

    private final String TAG="MediaRecord";
    private MediaRecorder recorder;
    private final String outputPath;
    private final int sourceId =MediaRecorder.AudioSource.MIC;
    /**
     * Releases any earlier recorder first, then configures it and calls prepare before start. If a
     * setup step throws, polling is skipped, and the partly built recorder stays in the field
     * until the next stop or start releases it.
     */
    private void startRecording() {
        if (recorder != null)
            stopRecording();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(sourceId);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setOutputFile(outputPath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setMaxDuration(10 * 60 * 1000); //10 minutes
            recorder.prepare();
            recorder.start();

            // Blocks this executor thread until pause sets stopped.
            monitorAmplitude();
        } catch (RuntimeException | IOException ex) {
        }
    }

    private void stopRecording() {
        if (recorder == null)
            return;

        try {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            // Calls like stop() can throw when nothing was recorded. The recorder is still released
            // and cleared in finally, so the next start begins fresh.
            recorder.setPreviewDisplay(null);
            recorder.stop();
        } catch (Exception ex) {
        } finally {
            recorder.release();
            recorder = null;
        }
    }


    /**
     * Takes the peak amplitude since the previous call and converts it with 20·log10. For example,
     * 1000 gives 60 dB, while 0 or 1 leave db at 0.
     */
    private void monitorAmplitude() {
        while (!stopped.get() && recorder != null) {
            if (null == recorder) {
                break;
            }
            if (null != recorder) {
                int ratio = recorder.getMaxAmplitude();
                double db = 0;// 分贝
                if (ratio > 1)
                    db = 20 * Math.log10(ratio);

                Log.d(TAG, "updateMicStatus,ratio=" + ratio + ",db=" + db);
                try {
                    // This sleep sets the reporting rate, roughly ten readings per second.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (null != listener) {
                    listener.onLevelChanged(db);
                }
            }
        }
    }


    private LevelListener listener;

    public MicLevelMonitor(LevelListener listener) {
        this.listener = listener;
        // Every start records to the same test.3gp path in the app cache directory.
        outputPath = AppContext.getApplication().getCacheDir().getPath() + "/test.3gp";
    }

    public void resume() {
        stopped.set(false);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                startRecording();
            }
        });
    }

    public void pause() {
        stopped.set(true);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                stopRecording();
            }
        });
    }

}
