/*
 * Plays a metronome beat by writing PCM samples into one streaming AudioTrack, cutting or padding
 * each sample so the write lasts exactly one sub-beat. playBeat checks the beat list, the index
 * and the cycle, then takes one of four paths: alternate silence, beats only, voice only, or voice
 * followed by beats. Each path ends in writeWav, directly or through playResource, which loads a
 * WavSample through a cache and hands it to writeAudio. A streaming write blocks until its bytes
 * are queued, and this paces the sub-beat loops. After playing, a BeatLog with timing data goes to
 * AutoSpeedManager. initTrack builds the track and LoudnessEnhancer, releaseTrack tears them down,
 * and writeWav rebuilds them after a release.
 */
package app.player;

import app.core.PrefsHelper;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;

import com.example.liusheng.metronome.Model.Beat;
import com.example.liusheng.metronome.appBase.MApplocation;

import app.core2.WavSample;

import app.model.AppPerformanceInfo;
import app.model.BeatExtraInfo;
import app.model.BeatLog;

import app.speed.AutoSpeedManager;

import app.metronome.player.AppLogger;

import voice.PlayerController;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import settings.SettingsStore;

public class AudioTrackPlayer extends BasePlayer {
    /**
     * Caches loaded samples under "resource&beatIndex", so the same resource at beat 1 and beat 2
     * is loaded twice; entries are never removed and a failed load is not cached.
     */
    private final HashMap wavCache = new HashMap();
    private AudioTrack audioTrack;
    private LoudnessEnhancer loudnessEnhancer;
    /**
     * Reused by every initTrack call; each build sets attributes, format, transfer mode and buffer
     * size again, so the settings match on every rebuild.
     */
    private final AudioTrack.Builder trackBuilder = new AudioTrack.Builder();

    /**
     * A failing initTrack is only printed; writeWav tries to build the track again while it is
     * still null.
     */
    public AudioTrackPlayer() {
        try {
            initTrack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays one beat of the current cycle and logs its timing. It returns early on an empty beat
     * list, an index outside 0..beatCount-1, or no cycle. perBeatDuration is in milliseconds: 120
     * bpm gives 60000 / 120 = 500 ms.
     */
    @Override
    public void playBeat(long section, int beatOfSectionIndex) {
        AppLogger.log("play  ==> section " + section + " >> " + beatOfSectionIndex);
        if (this.beats.isEmpty()) {
            AppLogger.log("play  ==> beats.isEmpty() ");
            return;
        }
        if (beatOfSectionIndex < 0 || beatOfSectionIndex >= getBeatCount()) {
            AppLogger.log("play  ==> indexBeatOfSection index  ");
            return;
        }
        if (this.cycle == null) {
            AppLogger.log("play  ==> cycle == null.  ");
            return;
        }
        double perBeatDuration = 60000.0d / this.bpm;
        long startTime = System.nanoTime();
        BeatLog originBeatLog = BeatLog.createDefault();
        originBeatLog.setExtra1(null);
        // With alternate silence, even sections (0, 2, 4...) take the playSilence path and odd
        // sections play normally.
        if (this.cycle.isAlternateSilence() && section % 2 == 0) {
            originBeatLog.appendExtra1("开启交替消音,");
            playSilence(section, beatOfSectionIndex, 0.0d);
        } else {
            playBeatOrVoice(section, beatOfSectionIndex, originBeatLog);
        }
        long endTime = System.nanoTime();
        double playDuration = (endTime - startTime) / 1000000.0d;
        // Read before the setActualTime below replaces it with the current clock, so duration is
        // the span from the log's default time to the moment after playing.
        Long beforeActualTime = originBeatLog.getActualTime();
        originBeatLog.setSection(section).setBeatIndexOfSection(beatOfSectionIndex).setBeatCountOfSection(this.beats.size()).setBeatTimbreIndex(this.cycle.getBeatTimbreIndex()).setVoiceTimbreIndex(this.cycle.getVocalIndex()).setPlayDuration(playDuration).setPerBeatDuration(perBeatDuration).setActualTime(System.currentTimeMillis()).setBpm(this.bpm).setBeatExtraInfo(BeatExtraInfo.ofSubBeat(0, this.cycle.getSubBeatIndex()).toJson());
        // Performance data is optional; a failure here is only logged.
        try {
            String perInfoJson = AppPerformanceInfo.getInstance().toJson();
            originBeatLog.setExtra1(perInfoJson);
        } catch (Exception e) {
            AppLogger.logError("play e ", e);
        }
        Long afterActualTime = originBeatLog.getActualTime();
        AppLogger.log("afterActualTime  == " + afterActualTime);
        long duration = afterActualTime.longValue() - beforeActualTime.longValue();
        boolean calTimeOk = false;
        // calTimeOk only feeds the log line: at 120 bpm, a duration between 470 and 530 ms counts
        // as on time.
        if (Math.abs(duration - perBeatDuration) <= 30.0d) {
            calTimeOk = true;
        }
        long nanoTime = System.nanoTime();
        AutoSpeedManager.reportBeatLog(originBeatLog);
        long endTime2 = System.nanoTime();
        double timeNs2 = (endTime2 - nanoTime) / 1000000.0d;
        AppLogger.log("play beatLog ==> " + calTimeOk + " >> " + duration + " , " + perBeatDuration + " > " + timeNs2 + " => " + originBeatLog.toString());
        AppLogger.log("==================================================================================");
    }

    /**
     * Plays resource resId[0] once per split part, whatever each mode says, and notifies the
     * listener for each part. Each part lasts 60 / bpm seconds minus voiceDuration, split evenly:
     * at 120 bpm with modes "1,0,1" that is 0.5 / 3 ≈ 0.167 s. A null beat is only logged.
     */
    private void playSilence(long section, int beatOfSectionIndex, double voiceDuration) {
        Beat beat = this.beats.get(beatOfSectionIndex);
        String[] modes = splitBeatModes(beat);
        if (modes != null) {
            AppLogger.log("playSilence ");
            int size = modes.length;
            double beatPeriod = 60.0d / this.bpm;
            // A non-positive remainder falls back to the full beat period, so parts never get zero
            // or negative length.
            double remaining = beatPeriod - voiceDuration;
            double subPlayTime = (remaining <= 0.0d ? beatPeriod : remaining) / size;
            for (int i = 0; i < size; i++) {
                int[] resId = beat.getResId();
                int resOrder = resId[0];
                notifyBeat(size, beatOfSectionIndex, section);
                WavSample waveInfo = loadWavInfo(resOrder, beatOfSectionIndex);
                writeWav(waveInfo, subPlayTime);
            }
            return;
        }
        AppLogger.log("playSilence splitBeatModes == null ");
    }

    /**
     * Routes a normal beat: beats only when the cycle has vocals off, otherwise playBeatWithVoice.
     * Each path appends its label to extra1 of the log.
     */
    private void playBeatOrVoice(long section, int beatOfSectionIndex, BeatLog originBeatLog) {
        Beat beat = this.beats.get(beatOfSectionIndex);
        String[] modes = splitBeatModes(beat);
        if (modes != null) {
            if (this.cycle != null && !this.cycle.isVocal()) {
                AppLogger.log("play 播放节拍 ");
                originBeatLog.appendExtra1("仅播放节拍,");
                playSplitBeatTimed(section, beatOfSectionIndex, beat, modes, 0.0d);
                return;
            }
            playBeatWithVoice(section, beatOfSectionIndex, beat, modes, originBeatLog);
            return;
        }
        AppLogger.log("play splitBeatModes == null ");
    }

    /**
     * Starts the voice clip for this beat, which is the second resource id of the matching voice
     * beat. An index outside voiceBeats, a null entry or a beat with fewer than two ids plays
     * nothing.
     */
    private void prepareVoice(long section, int beatOfSectionIndex) {
        List list = this.voiceBeats;
        if (list != null) {
            int size = list.size();
            if (beatOfSectionIndex >= 0 && beatOfSectionIndex < size) {
                Beat voiceBeat = this.voiceBeats.get(beatOfSectionIndex);
                if (voiceBeat != null && voiceBeat.getResId().length > 1) {
                    int voiceResId = voiceBeat.getResId()[1];
                    PlayerController.getInstance().play(voiceResId);
                }
            }
        }
    }

    /**
     * Picks one resource per split part and plays it for subPlayTime. Mode "0" always uses
     * resId[0]. For other parts, the first uses resId[soundWeight]. Later parts use resId[1] when
     * soundWeight is 2 or 3 and resId[soundWeight] for other non-zero weights. With weight 0, they
     * use resId[1] only after a "1" part. Example, weight 0 and modes "1,1,0": resId[0], resId[1],
     * resId[0].
     */
    private void playSplitBeats(long section, int beatOfSectionIndex, double subPlayTime, Beat beat, String[] modes, int size) {
        for (int i = 0; i < size; i++) {
            int resOrder;
            if ("0".equals(modes[i])) {
                resOrder = beat.getResId()[0];
            } else {
                int soundWeight = beat.getSoundWeight();
                if (i == 0) {
                    resOrder = beat.getResId()[soundWeight];
                } else if (soundWeight == 0) {
                    if ("1".equals(modes[i - 1])) {
                        resOrder = beat.getResId()[1];
                    } else {
                        resOrder = beat.getResId()[soundWeight];
                    }
                } else if (soundWeight != 3 && soundWeight != 2) {
                    resOrder = beat.getResId()[soundWeight];
                } else {
                    resOrder = beat.getResId()[1];
                }
            }
            notifyBeat(size, beatOfSectionIndex, section);
            playResource(resOrder, subPlayTime, beatOfSectionIndex);
        }
    }

    /**
     * Same selection as playSplitBeats, except that with weight 0 every later accented part also
     * uses resId[0]; modes "1,1,0" give resId[0] three times.
     */
    private void playSplitBeatsSimple(long section, int beatOfSectionIndex, double subPlayTime, Beat beat, String[] modes, int size) {
        for (int i = 0; i < size; i++) {
            int resOrder;
            if ("0".equals(modes[i])) {
                resOrder = beat.getResId()[0];
            } else {
                int order = beat.getSoundWeight();
                if (i == 0) {
                    resOrder = beat.getResId()[order];
                } else if (order == 0) {
                    resOrder = beat.getResId()[0];
                } else if (order != 3 && order != 2) {
                    resOrder = beat.getResId()[order];
                } else {
                    resOrder = beat.getResId()[1];
                }
            }
            notifyBeat(size, beatOfSectionIndex, section);
            playResource(resOrder, subPlayTime, beatOfSectionIndex);
        }
    }

    /**
     * The logged time covers the load plus the blocking write, so it is roughly the length of the
     * part.
     */
    private void playResource(int res, double subPlayTime, int beatOfSectionIndex) {
        long startTime = System.nanoTime();
        WavSample wav = loadWavInfo(res, beatOfSectionIndex);
        writeWav(wav, subPlayTime);
        long endTime = System.nanoTime();
        AppLogger.log("----------【 play 耗时  ==> " + ((endTime - startTime) / 1000000.0d) + " 】");
    }

    /**
     * Returns null when WavSample.load throws IOException; writeWav then skips the part, and the
     * next call retries because nothing was cached.
     */
    private WavSample loadWavInfo(int res, int beatOfSectionIndex) {
        try {
            String key = res + "&" + beatOfSectionIndex;
            WavSample wavInfo = (WavSample) this.wavCache.get(key);
            if (wavInfo == null) {
                AppLogger.log("readWavInfo --- ");
                wavInfo = WavSample.load(res);
                this.wavCache.put(key, wavInfo);
                return wavInfo;
            }
            return wavInfo;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes nothing when the sample or its data is null or empty. A released track is rebuilt,
     * and a stopped track (play state 1) is started. Data is written only while the track is
     * initialized (state 1) and playing (state 3).
     */
    private void writeWav(WavSample wav, double secondPerSubBeat) {
        AppLogger.log("play -- ");
        if (wav != null) {
            byte[] buf = wav.getData();
            if (buf != null) {
                if (this.audioTrack == null) {
                    try {
                        initTrack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AudioTrack audioTrack = this.audioTrack;
                if (audioTrack != null && audioTrack.getPlayState() == 1 && this.audioTrack.getPlayState() != 3) {
                    this.audioTrack.play();
                }
                int length = buf.length;
                if (length > 0) {
                    AudioTrack audioTrack2 = this.audioTrack;
                    if (audioTrack2 != null && audioTrack2.getState() == 1 && this.audioTrack.getPlayState() == 3) {
                        writeAudio(wav, secondPerSubBeat, length);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        return;
    }

    // Pads the sample with silence to fill the whole sub-beat, or cuts it short when the sub-beat is shorter than the sample.
    private void writeAudio(WavSample wav, double secondPerSubBeat, int total) {
        int dataSize = wav.getDataSize();
        int sampleRate = wav.getSampleRate();
        int bits = wav.getBitsPerSample();
        int channals = wav.getChannels();
        // Number of sample frames in the data, found as bytes divided by bytes per frame: for
        // 16-bit mono, 4410 bytes give 2205 frames.
        double pcmRate = (double) dataSize / (bits * channals / 8);
        AppLogger.log(String.format("play ==>  dataSize == %s, samplingRate == %s, bits == %s,  channals == %s,  pcmRate == %s", Integer.valueOf(dataSize), Integer.valueOf(sampleRate), Integer.valueOf(bits), Integer.valueOf(channals), Double.valueOf(pcmRate)));
        AppLogger.log(String.format("play ==> bpm == %s ,  secondPerSubBeat == %s", Double.valueOf(this.bpm), Double.valueOf(secondPerSubBeat)));
        // Frames the sub-beat needs; silence is the shortfall converted back to bytes. At 44100
        // Hz, 16-bit mono and 0.25 s: 11025 frames, (11025 - 2205) * 2 = 17640 bytes of zeros, so
        // 4410 + 17640 = 22050 bytes are written, exactly 0.25 s.
        double playTotal = sampleRate * secondPerSubBeat;
        double silence = (playTotal - pcmRate) * bits * channals / 8.0d;
        if (silence > 0.0d) {
            long startTime = System.nanoTime();
            byte[] buf = wav.getData();
            int silenceLength = (int) silence;
            // A new Java byte array is all zeros, which is PCM silence for 16-bit data.
            byte[] buf2 = new byte[silenceLength];
            int oldLength = buf.length;
            int newLength = oldLength + silenceLength;
            byte[] newBuf = new byte[newLength];
            System.arraycopy(buf, 0, newBuf, 0, oldLength);
            System.arraycopy(buf2, 0, newBuf, oldLength, silenceLength);
            long endTime = System.nanoTime();
            AppLogger.log("===COPY>>>>>>>>>>>>> " + ((endTime - startTime) / 1000000));
            long startTime2 = System.nanoTime();
            this.audioTrack.write(newBuf, 0, newLength);
            long endTime2 = System.nanoTime();
            AppLogger.log(String.format("play silence > 0 ==> a == %s, b == %s,  total == %s", Integer.valueOf(oldLength), Integer.valueOf(silenceLength), Integer.valueOf(newLength)));
            AppLogger.log("----------【 play silence > 0 ===PLAY>>>>>>>>>>>>> " + ((endTime2 - startTime2) / 1000000) + " 】");
            return;
        }
        // When the sub-beat is no longer than the sample, only its first part is written. At 0.025
        // s, 1102.5 frames give (int) 2205 bytes of the 4410. If playLength exceeds total, the
        // whole buffer is written.
        int playLength = (int) (playTotal * bits * channals / 8.0d);
        long startTime3 = System.nanoTime();
        if (playLength <= total) {
            this.audioTrack.write(wav.getData(), 0, playLength);
        } else {
            this.audioTrack.write(wav.getData(), 0, total);
        }
        long endTime3 = System.nanoTime();
        AppLogger.log("----------【 play silence <= 0 ===PLAY>>>>>>>>>>>>> " + ((endTime3 - startTime3) / 1000000) + " 】");
        AppLogger.log(String.format("play silence <= 0 playLength == %s,  total == %s ", Integer.valueOf(playLength), Integer.valueOf(total)));
    }

    /**
     * Splits what is left of the beat after the voice call evenly over the parts, then uses the
     * simple or full resource selection according to simpleSplit.
     */
    private void playSplitBeatTimed(long section, int beatOfSectionIndex, Beat beat, String[] modes, double voiceDuration) {
        int size = modes.length;
        double beatPeriod = 60.0d / this.bpm;
        double remaining = beatPeriod - voiceDuration;
        double subPlayTime = (remaining <= 0.0d ? beatPeriod : remaining) / size;
        AppLogger.log("playBeat 细分节拍耗时  ==> " + subPlayTime);
        if (this.simpleSplit.get()) {
            playSplitBeatsSimple(section, beatOfSectionIndex, subPlayTime, beat, modes, size);
        } else {
            playSplitBeats(section, beatOfSectionIndex, subPlayTime, beat, modes, size);
        }
    }

    /**
     * In voice-only mode the voice starts and playSilence fills the beat with a full period.
     * Otherwise the time spent starting the voice, in seconds, is taken off the beat: at 120 bpm a
     * 0.1 s call leaves 0.4 s, or 0.2 s per part for two parts.
     */
    private void playBeatWithVoice(long section, int beatOfSectionIndex, Beat beat, String[] modes, BeatLog originBeatLog) {
        if (this.voiceOnly) {
            AppLogger.log("play仅人声 ");
            originBeatLog.appendExtra1("开启仅人声,");
            prepareVoice(section, beatOfSectionIndex);
            playSilence(section, beatOfSectionIndex, 0.0d);
            return;
        }
        AppLogger.log("play 播放节拍+人声 ");
        originBeatLog.appendExtra1("播放节拍+人声");
        long st = System.currentTimeMillis();
        prepareVoice(section, beatOfSectionIndex);
        long et = System.currentTimeMillis();
        double voiceDuration = (et - st) / 1000.0d;
        AppLogger.log("play 人声耗时  ==> " + voiceDuration);
        playSplitBeatTimed(section, beatOfSectionIndex, beat, modes, voiceDuration);
    }

    /**
     * Errors from tearing down are logged rather than thrown.
     */
    public void release() {
        try {
            stopPlayback();
        } catch (Throwable e) {
            AppLogger.logError("release", e);
        }
    }

    private void stopPlayback() {
        releaseTrack();
    }

    /**
     * An initialized track that is not stopped is paused, flushed and stopped; a stopped one goes
     * straight to release. Both objects are then released and nulled, so writeWav builds a fresh
     * track on next use.
     */
    private void releaseTrack() {
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null && audioTrack.getState() == 1) {
            if (this.audioTrack.getPlayState() != 1) {
                this.audioTrack.pause();
                this.audioTrack.flush();
                this.audioTrack.stop();
                AppLogger.log("audioTrack stop");
            } else {
                AppLogger.log("audioTrack stop but state illegal");
            }
        }
        AudioEffect audioEffect = this.loudnessEnhancer;
        if (audioEffect != null) {
            audioEffect.release();
        }
        AudioTrack audioTrack2 = this.audioTrack;
        if (audioTrack2 != null) {
            audioTrack2.release();
        }
        this.audioTrack = null;
        this.loudnessEnhancer = null;
    }

    /**
     * In voice-only mode the answer comes from the voice controller; otherwise it is true only
     * when the track exists and its play state is 2.
     */
    @Override
    public boolean isRunning() {
        if (this.voiceOnly) {
            boolean innerPlaying = PlayerController.getInstance().isPaused();
            return innerPlaying;
        }
        AudioTrack audioTrack = this.audioTrack;
        return audioTrack != null && audioTrack.getPlayState() == 2;
    }

    /**
     * Voice-only mode defers to the voice controller; otherwise it is true when the track exists
     * with play state 3.
     */
    @Override
    public boolean isStopped() {
        if (this.voiceOnly) {
            boolean innerStopped = PlayerController.getInstance().isPlaying();
            return innerStopped;
        }
        AudioTrack audioTrack = this.audioTrack;
        return audioTrack != null && audioTrack.getPlayState() == 3;
    }

    /**
     * Pause plus flush drops queued sample data. If this throws, the track is released and rebuilt
     * later. The voice clip is stopped in either case.
     */
    @Override
    public void pause() {
        try {
            if (this.audioTrack != null && this.audioTrack.getState() == 1) {
                this.audioTrack.pause();
                this.audioTrack.flush();
            }
        } catch (Throwable th) {
            release();
        }
        PlayerController.getInstance().stop();
    }

    /**
     * Builds a 44100 Hz, mono, 16-bit PCM streaming track with the minimum buffer size, so little
     * data is queued ahead of playback. It only acts when no track exists. The "simpleSwitch"
     * preference turns on voice-only mode.
     */
    private void initTrack() {
        if (this.audioTrack == null) {
            int bufferSize = AudioTrack.getMinBufferSize(44100, 4, 2);
            this.audioTrack = this.trackBuilder.setAudioAttributes(new AudioAttributes.Builder().setContentType(2).setUsage(1).build()).setAudioFormat(new AudioFormat.Builder().setEncoding(2).setSampleRate(44100).setChannelMask(4).build()).setTransferMode(1).setBufferSizeInBytes(bufferSize).build();
            Boolean simpleOn = (Boolean) PrefsHelper.get(MApplocation.getAppContext(), "simpleSwitch", Boolean.FALSE);
            // Applied to this player directly: the engine that owns it is still being built.
            setVoiceVolume(simpleOn ? 0 : 100);
            try {
                this.loudnessEnhancer = new LoudnessEnhancer(this.audioTrack.getAudioSessionId());
                int volume = SettingsStore.getInstance().getInt("volumeUp", 0);
                // Target gain is in millibels: a "volumeUp" of 50 gives 1000 mB, or 10 dB. If the
                // enhancer cannot be made, it stays null and setVolume does nothing.
                this.loudnessEnhancer.setTargetGain(volume * 20);
                this.loudnessEnhancer.setEnabled(true);
            } catch (Exception e) {
                AppLogger.logError("LoudnessEnhancer ==> ", e);
            }
            // The track stays stopped until writeWav plays it, so a new player does not report
            // playing. A track that did not build is logged and left in place.
            if (this.audioTrack.getState() == 1) {
                AppLogger.log("audioTrack play success");
                return;
            }
            AppLogger.logError("audioTrack play error", new IllegalStateException("play() called on uninitialized AudioTrack."));
        }
    }

    /**
     * Uses the same scale as initTrack, volume * 20 millibels. It has no effect when the enhancer
     * failed to build or the track was released.
     */
    @Override
    public void setVolume(int volume) {
        LoudnessEnhancer enhancer = this.loudnessEnhancer;
        if (enhancer != null) {
            enhancer.setTargetGain(volume * 20);
        }
    }

    /**
     * Releases the track and enhancer and stops the voice clip; a later beat rebuilds the track
     * through writeWav.
     */
    @Override
    public void shutdown() {
        release();
        PlayerController.getInstance().stop();
    }
}
