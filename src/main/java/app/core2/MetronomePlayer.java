/*
 * Streams metronome clicks as 16-bit mono PCM through an AudioTrack from a background AsyncTask.
 * startPlay launches a PlayTask whose loop handles each step of the current beat's subdivision
 * pattern. For each step it picks a sound resource, loads and caches its WAV data, sizes audio
 * plus silence to fill one step, and writes them. It then reports beat and bar events through the
 * callback to listeners on the main thread, and spins until the step's scheduled time. At each
 * beat boundary it asks the callback for the next Beat and advances or ends running training
 * plans. Beat, tempo, counters and voice flag are shared between callers and the task thread.
 */
package app.core2;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import app.core.PrefsHelper;

import app.util.EventTracker;

import com.example.liusheng.metronome.Model.AccuracyBean;
import com.example.liusheng.metronome.Model.Beat;
import com.example.liusheng.metronome.appBase.MApplocation;
import com.example.liusheng.metronome.greenDao.TrainingPlan;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.plan.PlanManager;

import settings.SettingsStore;

public class MetronomePlayer {
    /**
     * Supplies the events reported before and after each step's audio is written, and the next
     * Beat at each beat boundary. The progress callback lets that lookup publish events through
     * the running task.
     */
    public interface MetronomeCallback {
        BeatEvent getBeatData(int type, int bar);

        BeatEvent getBarData(int type, int bar);

        Beat getBeatAsync(int type, int bar, ProgressCallback progressCallback);
    }

    public interface ProgressCallback {
        void onProgress(BeatEvent beatEvent);
    }

    private volatile Beat currentBeat;
    private boolean firstBeat = true;
    private MetronomeCallback callback;
    /**
     * New byte arrays are zero-filled, so this buffer is written as silence in chunks of at most
     * its length.
     */
    private static final byte[] silenceBuffer = new byte[3100];

    /**
     * Index of the current step within beatSplits; the play loop resets it to 0 at each beat
     * boundary.
     */
    private volatile AtomicInteger beatCounter = new AtomicInteger(0);
    private AudioTrack.Builder trackBuilder;
    private AudioTrack audioTrack;
    private LoudnessEnhancer loudnessEnhancer;
    public volatile int soundType;
    private volatile double bpm = 60.0D;
    private volatile String[] beatSplits;
    private int beatsPerBar = 4;
    /**
     * Beat position within the bar. It advances once per full pattern and wraps to 0 at
     * beatsPerBar.
     */
    private int barBeatCounter = 0;
    /**
     * Decoded WAV samples keyed by resource id, so each sound file is read once per player.
     */
    private HashMap soundCache = new HashMap<>();
    BeatListener secondaryListener;
    PlayTask playTask;
    BeatListener progressListener;
    /**
     * Byte count that writeSilencePadding pads up to, taken from the track's buffer size when the
     * track is built.
     */
    private int minBufferSize;
    private final AtomicBoolean voiceEnabled = new AtomicBoolean(false);
    private class PlayTask extends AsyncTask {
        private WeakReference<MetronomePlayer> parent;

        private boolean cancelled = false;

        /**
         * Sample chosen for the current step. bufferPosition is how many of its bytes are written,
         * and pendingBuffer holds the silence written after it.
         */
        private WavSample audioData;

        private volatile int bufferPosition;

        private volatile byte[] pendingBuffer;

        long lastWriteTime;

        public PlayTask(MetronomePlayer parent) {
            this.parent = new WeakReference<>(parent);
        }

        // Pads the written data with silence up to the next multiple of the minimum buffer size
        private boolean writeSilencePadding()
        {
            int padding;
            if (MetronomePlayer.this.minBufferSize <= 0)
                return false;
            try
            {
                if (bufferPosition < MetronomePlayer.this.minBufferSize) {
                    // bufferPosition is below minBufferSize here, so the quotient is 0 and padding
                    // is minBufferSize minus bufferPosition. For example, 3000 and 1000 give 2000,
                    // plus 32 more bytes, written as one 2032-byte chunk.
                    padding = (bufferPosition / MetronomePlayer.this.minBufferSize + 1) * MetronomePlayer.this.minBufferSize - bufferPosition;
                    int total = padding == bufferPosition ? 0 : padding + 32 * 1;
                    for (int off = 0; off < total; off += MetronomePlayer.silenceBuffer.length) {
                        MetronomePlayer.this.writeAudio(MetronomePlayer.silenceBuffer, Math.min(MetronomePlayer.silenceBuffer.length, total - off));
                    }
                }
                return true;
            }
            catch (Exception localException) {}
            return false;
        }

        private boolean isStopRequested()
        {
            return cancelled;
        }

        private void requestStop()
        {
            this.cancelled = true;
        }

        /**
         * Picks the step's sound. A "0" step uses slot 0, and a single-step beat always uses the
         * sound-weight slot. In a multi-step beat the first step uses the weight slot, while later
         * steps use it only with voice enabled and otherwise use slot 1. With "1,1,1" and voice
         * off, the steps play weight, 1, 1.
         */
        private synchronized void playNextBeat()
        {
            String[] splits = beatSplits;
            // Clamps the counter for when a new beat's pattern is shorter than the step position
            // already reached.
            if (beatCounter.get() > splits.length - 1) {
                beatCounter.set(splits.length - 1);
            }
            int resId;
            if (splits[beatCounter.get()].equals("0")) {
                resId = currentBeat.getResId()[0];
            } else if(splits.length > 1) {
                if(firstBeat) {
                    resId = currentBeat.getResId()[currentBeat.getSoundWeight()];
                    firstBeat = false;
                } else {
                    boolean voiceOn = MetronomePlayer.this.voiceEnabled.get();
                    if(voiceOn) {
                        resId = currentBeat.getResId()[currentBeat.getSoundWeight()];
                    }else {
                        resId = currentBeat.getResId()[1];
                    }
                }
            } else {
                resId = currentBeat.getResId()[currentBeat.getSoundWeight()];
            }
            try {
                audioData = (WavSample) soundCache.get(resId);
                if(audioData == null) {
                    audioData = WavSample.load(resId);
                    soundCache.put(resId, audioData);
                }
            }catch(IOException e) {
                e.printStackTrace();
            }
            // Builds the track on the first step or retunes it to this sample's rate, then sizes
            // the step's audio and trailing silence.
            applyAudioData(audioData);
            prepareBuffer();
            return;
        }

        public void prepareBuffer() {
            if(audioData == null) {
                return;
            }

            // Works in mono frames: time is the sample's length and intervalMs holds frames per
            // step. At 120 bpm, two steps and 44100 Hz, a step is 11025 frames. A 4000-byte 16-bit
            // sample is 2000 frames, which leaves 9025 frames, so 18050 bytes of silence follow
            // the 4000 sample bytes.
            int dateSize = audioData.getDataSize();
            int sampleRate = audioData.getSampleRate();
            int bitNumber = audioData.getBitsPerSample();
            double time = (double)dateSize / (double)(bitNumber / 8);
            int type = soundType;
            double intervalMs = (60.0D / bpm / beatSplits.length * sampleRate);
            double btime = intervalMs - time;
            // The cast truncates btime before the multiplication, dropping fractional frames.
            int faultTolerantTime = (int) btime * bitNumber / 8;
            double silence2 = btime * bitNumber * 1 / 8;
            if (soundType == -1) {
                Log.e("LOG","空白文件大小==========================" + faultTolerantTime + "  silence2:  " + silence2);
                Log.e("LOG","标准文件大小==========================" + intervalMs * bitNumber * 1 / 8);
            }
            // When the sample is at least one step long, only one step's worth of its bytes is
            // written and no silence follows, which cuts the sample short.
            if(faultTolerantTime<=0) {
                bufferPosition = (int) ((intervalMs) * bitNumber * 1 / 8);
                pendingBuffer = null;
                return;
            }
            bufferPosition = audioData.getData().length;
            pendingBuffer = new byte[faultTolerantTime];
            int playLength = bufferPosition + faultTolerantTime;
            if (soundType == -1) {
                Log.e("LOG","空白加上标准==========================" + playLength + "    playLength     " + bufferPosition);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return doPlayLoop((Void[]) params);
        }

        /**
         * Each pass writes one step. Steps are scheduled from a reference time as multiples of the
         * step interval, so per-pass delays do not accumulate.
         */
        protected String doPlayLoop(Void... params) {
            double interval = 0.0D;
            long time = 0L;
            int cycle = 0;
            // A track paused earlier is restarted here; a track not yet built is started by
            // initAudioTrack on the first step.
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.play();
                Log.d(">>>", "audioTrack playAsync");
            }
            while(!isCancelled() && !isStopRequested()) {
                playNextBeat();
                if(callback != null) {
                    publishProgress(new BeatEvent[]{callback.getBarData(soundType, barBeatCounter)});
                }
                try {
                    double newTime = 60000.0 / (beatSplits.length * bpm);
                    // A change in bpm or pattern length restarts the schedule from the current
                    // time with the step count at 0. For example, 120 bpm with two steps gives 250
                    // ms, and the third step then waits until 750 ms after the reference.
                    if (interval != newTime) {
                        time = System.currentTimeMillis();
                        interval = newTime;
                        cycle = 0;
                    }
                } catch (Exception exception) {}

                cycle++;
                long t1 = System.currentTimeMillis();
                int i = soundType;
                if(audioData!=null) {
                    writeAudio(audioData.getData(), bufferPosition);
                }
                if(callback != null) {
                    publishProgress(new BeatEvent[]{callback.getBeatData(soundType, barBeatCounter)});
                }

                // Exact trailing silence is used only while the reported minimum buffer size is at
                // most 10000 bytes, the same limit above which initAudioTrack shrinks the buffer.
                // Otherwise padding up to the buffer size is written.
                if(pendingBuffer != null&&AccuracyBean.min_buffer_size<=10000) {
                    writeAudio(pendingBuffer, pendingBuffer.length);
                } else {
                    writeSilencePadding();
                }
                lastWriteTime = System.currentTimeMillis();

                beatCounter.incrementAndGet();
                // A full pattern completes a beat and moves the bar position; with three steps,
                // the counter reaching 3 advances the bar beat.
                if(beatCounter.get() % beatSplits.length == 0) {
                    barBeatCounter++;
                }
                if(barBeatCounter>=beatsPerBar) {
                    barBeatCounter = 0;
                }

                // Busy-wait until the next beat is due
                while(cycle * interval - (System.currentTimeMillis() - time) > 1);

                // At a beat boundary the next Beat is fetched, and the counter and first-step flag
                // reset so the new pattern starts at step 0. A null or invalid Beat keeps the
                // current one.
                if (callback != null && beatCounter.get() % beatSplits.length == 0) {
                    beatCounter.set(0);
                    firstBeat = true;
                    Beat newBeat = callback.getBeatAsync(soundType, barBeatCounter, new ProgressCallback() {
                        @Override
                        public void onProgress(BeatEvent event) {
                            PlayTask.this.publishProgress(new BeatEvent[]{event});
                        }
                    });
                    setBeat(newBeat);
                    // While a plan runs, the bar number exceeding the plan's per-bar value
                    // advances to the next plan. On the last plan it instead seeks back to bar 1,
                    // finishes the plans and ends the task.
                    if (PlanManager.getInstance().isRunning()) {
                        int currentIndex = PlanManager.getInstance().getCurrentIndex();
                        TrainingPlan trainingPlan = PlanManager.getInstance().getPlans().get(currentIndex);
                        if (LocalMetronome.getInstance().getBarNumber() > trainingPlan.getBeatsPerBar() && PlanManager.getInstance().isLastPlan()) {
                            LocalMetronome.getInstance().seekBar(1);
                            PlanManager.getInstance().finishPlans();
                            return null;
                        }
                        if (LocalMetronome.getInstance().getBarNumber() > trainingPlan.getBeatsPerBar() && !PlanManager.getInstance().isLastPlan())
                            PlanManager.getInstance().nextPlan();
                    }
                }
                // The loop goes on only while the track is playing and the current task has not
                // been asked to stop, so a paused or released track ends it.
                if(isPlaying()&&!playTask.isStopRequested()) {
                    continue;
                }
                break;
            }
            return null;
        }

        /**
         * Runs on the main thread through onProgressUpdate. Null events are dropped, and each
         * event goes to whichever of the two listeners are set.
         */
        protected void handleProgress(BeatEvent... values) {
            super.onProgressUpdate(values);
            BeatEvent event = values[0];
            if (event != null) {
                if(progressListener != null) {
                    progressListener.onBeat(event);
                }
                if(secondaryListener != null) {
                    secondaryListener.onBeat(values[0]);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            handleProgress((BeatEvent[]) values);
        }
    }



    /**
     * The track is not built here; the first played step builds it at that sample's rate.
     */
    public MetronomePlayer(MetronomeCallback metronomeCallback, int soundType1) {
        callback = metronomeCallback;
        soundType = soundType1;
        trackBuilder = new AudioTrack.Builder();
    }

    public void setVolume(float gain) {
        if(audioTrack != null) {
            audioTrack.setVolume(gain);
        }
    }

    /**
     * Pausing keeps the track so a later startPlay can resume it, but cancels the task so no more
     * steps are written.
     */
    public void pause() {
        if(audioTrack == null) {
            return;
        }
        if(audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.pause();
            Log.d(">>>", "audioTrack pause");
        } else {
            Log.w(">>>", "audioTrack call pause but state illegal");
        }
        cancelPlayTask();
    }

    /**
     * Asks any running task to stop before starting a new one on the shared thread pool; the old
     * loop leaves at its next check.
     */
    public void startPlay() {
        cancelPlayTask();
        playTask = new PlayTask(this);
        playTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void setProgressListener(BeatListener beatListener) {
        progressListener = beatListener;
    }

    /**
     * Invalid beats are ignored, and the previous beat and pattern stay in effect.
     */
    public void setBeat(final Beat beat) {
        if (beat == null || beat.getResId() == null || TextUtils.isEmpty(beat.getSplitBeatMode()))
            return;
        currentBeat = beat;
        beatSplits = splitRhythm(beat.getSplitBeatMode());
    }

    public void setBeatsPerBar(int beatsPerBar) {
        this.beatsPerBar = beatsPerBar;
    }

    public void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled.set(voiceEnabled);
    }

    /**
     * Sets the task's own stop flag as well as AsyncTask cancellation; the loop checks both.
     */
    private void cancelPlayTask() {
        if(playTask !=  null) {
            playTask.requestStop();
            playTask.cancel(true);
        }
    }

    public void setBpm(final int bpm) {
        this.bpm = bpm;
    }

    /**
     * Synchronized with releaseAudio, so the track is not released during a write. Writes are
     * dropped once the track is stopped or gone, since isStopped is true for a missing track.
     */
    private synchronized void writeAudio(byte[] buffer, int length) {
        if(buffer.length == 0 || length <= 0 || isStopped()) {
            return;
        }
        audioTrack.write(buffer, 0, length);
    }

    /**
     * Moves to the given bar position and restarts the step pattern, so the next step counts as
     * the first of its beat.
     */
    public void resetBar(int number) {
        barBeatCounter = number;
        beatCounter.set(0);
        firstBeat = true;
    }

    public void setSecondaryListener(BeatListener beatListener) {
        this.secondaryListener = beatListener;
    }

    public void setLoudness(int value) {
        if(loudnessEnhancer == null) {
            return;
        }
        // LoudnessEnhancer takes its target gain in millibels, so a value of 3 asks for 60 mB.
        // Before a track exists this does nothing.
        loudnessEnhancer.setTargetGain(value * 20);
    }

    /**
     * The track is released before cancelling. Clearing playTask makes the next startPlay create a
     * fresh task, and the next step build a fresh track.
     */
    public void stop() {
        releaseAudio();
        cancelPlayTask();
        playTask = null;
    }

    private synchronized void releaseAudio() {
        if(audioTrack == null || audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            return;
        }

        // A track is stopped only when it is not already stopped and is initialized; both native
        // objects are then released and cleared.
        if(audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            if(audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.stop();
                Log.d(">>>", "audioTrack stop");
            } else {
                Log.w(">>>", "audioTrack stop but state illegal");
            }
        }

        if(loudnessEnhancer != null) {
            loudnessEnhancer.release();
        }
        if(audioTrack != null) {
            audioTrack.release();
        }
        audioTrack = null;
        loudnessEnhancer = null;
    }

    /**
     * "1,0,1" becomes three steps, while any string without a comma, including "0", becomes one
     * sounded step. A null rhythm is tracked as an event and returns null.
     */
    private String[] splitRhythm(final String rhythm) {
        if(rhythm == null) {
            EventTracker.trackEvent(null, "rhythm_null", "节拍为空");
            return null;
        }
        if(rhythm != null && rhythm.contains(",")) {
            return rhythm.split(",");
        }
        return new String[] { "1" };
    }

    /**
     * The first sample builds the track at its rate; later samples set the existing track's
     * playback rate to theirs.
     */
    public synchronized void applyAudioData(WavSample wavSample) {
        if(audioTrack == null) {
            initAudioTrack(wavSample.getSampleRate());
        } else {
            audioTrack.setPlaybackRate(wavSample.getSampleRate());
        }
    }

    private void initAudioTrack(int sampleRate) {
        try {
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            AudioAttributes.Builder builder1=builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            builder1.setUsage(AudioAttributes.USAGE_MEDIA);
            AudioFormat.Builder builder2 = new AudioFormat.Builder();

            AudioFormat format = builder2.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(sampleRate)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .build();
            // Streaming mode fits the loop, which writes steps one by one as it runs.
            audioTrack = trackBuilder.setAudioAttributes(builder.build()).setAudioFormat(format).setTransferMode(AudioTrack.MODE_STREAM).build();

            // The stored simple-mode switch is applied as the manager's mute state each time a
            // track is built.
            Boolean simpleSwitch = (Boolean) PrefsHelper.get(MApplocation.getAppContext(), "simpleSwitch", false);
            MetronomeManager.getInstance().setMuted(simpleSwitch);
            // If the enhancer fails, loudnessEnhancer stays null, which setLoudness tolerates. Its
            // gain starts from the saved volumeUp value times 20.
            try {
                loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
                int volumeUp = SettingsStore.getInstance().getInt("volumeUp", 0);
                loudnessEnhancer.setTargetGain(volumeUp * 20);
                loudnessEnhancer.setEnabled(true);
            } catch (Exception e) {}
            try {
                minBufferSize = AccuracyBean.min_buffer_size = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                Log.e("LOG","getMinBufferSize:"+minBufferSize);
                // Above 10000 bytes the buffer is cut to 5000 frames. minBufferSize then becomes
                // the resulting frame count times 2 bytes per 16-bit mono frame.
                if(AccuracyBean.min_buffer_size>10000) {
                    int realBufferSize = 5000;
                    audioTrack.setBufferSizeInFrames(realBufferSize);
                    minBufferSize = audioTrack.getBufferSizeInFrames() * 2;
                    Log.e("LOG", "getBufferSizeInFrames:" + minBufferSize);
                }
            }catch (Exception e) {}
            // Playback starts right away when the track initialized; otherwise the error is only
            // logged.
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                Log.d(">>>", "audioTrack play success");
                audioTrack.play();
                return;
            } else {
                Log.e(">>>", "audioTrack play error", new IllegalStateException("play() called on uninitialized AudioTrack."));
                return;
            }
        } catch (Exception exception) {
            return;
        }
    }

    public int getBeatsPerBar() {
        return beatsPerBar;
    }

    /**
     * A missing track counts as paused and as stopped, but not as playing.
     */
    public boolean isPaused() {
        if(audioTrack == null) {
            return true;
        }
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
    }

    public boolean isPlaying() {
        if(audioTrack == null) {
            return false;
        }
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public boolean isStopped() {
        if(audioTrack == null) {
            return true;
        }
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED;
    }

}
