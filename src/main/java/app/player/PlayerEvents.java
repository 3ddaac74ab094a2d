/*
 * Plays a metronome bar through a shared OboePlayer, splitting each beat into subdivisions and
 * pacing them with Thread.sleep on the calling thread. loadSounds must run first: it rebuilds the
 * audio stream, fills sample slots (0 is the no-sound clip, 1.. are click sounds, 4.. are voice
 * clips) and starts the stream. Each playBeat call then checks the inherited state (stopped,
 * beats, cycle), works out the beat length from bpm, and goes to one of three paths: alternate
 * silence, clicks only, or voice plus clicks. Every subdivision calls notifyBeat before it waits,
 * so listeners follow the same timing.
 */
package app.player;

import app.metronome.player.AppLogger;
import app.model.BeatLog;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.Model.Beat;
import com.example.liusheng.metronome.appBase.MApplocation;
import com.wm.player.OboePlayer;

import settings.SettingsStore;

/**
 * Singleton player. The beat list, cycle, bpm and the flags stopped, voiceOnly and simpleSplit
 * come from BasePlayer and are read here on every beat.
 */
public class  PlayerEvents extends BasePlayer {
    /**
     * Shared native player. Every trigger, gain change and load in this class goes through this
     * one instance.
     */
    OboePlayer player;
    private long lastPlayTime = 0;

    /**
     * Private so that the only instance is the one made by BeatPlayerHolder.
     */
    private PlayerEvents() {
        player = OboePlayer.getInstance();
    }


    /**
     * The holder class is initialised on first access, so the instance and its OboePlayer link are
     * created on the first call.
     */
    public static PlayerEvents getInstance() {
        return BeatPlayerHolder.INSTANCE;
    }


    /**
     * 重新启动  OboePlayer
     */
    private void resetAudioStream() {
        // Tears down and unloads before setting up again, so that a reload starts from an empty
        // stream with no samples left over from the last load.
        player.teardownAudioStreamNative();
        player.unloadWavAssetsNative();
        player.setupAudioStreamNative(2);
    }

    private void startAudioStream() {
        player.startAudioStreamNative();
    }

    /**
     * Linear mapping from the stored volume to player gain, for example 0 gives 2.0 and 100 gives
     * 5.0.
     */
    private float gainFor(int volume) {
        return 0.03f * volume + 2.0f;
    }


    /**
     * Fires one sample slot right away and logs the slot. Slot 0 holds the no-sound clip, so a
     * silent subdivision still goes through this call.
     */
    private void triggerPlayer(int playIndex) {
        player.trigger(playIndex);
        AppLogger.log("OboePlayerImpl choosePlayerToPlay playIndex ===> " + playIndex);
    }

    /**
     * Voice clips sit after the click slots, so voice index 0 maps to slot 4 and index 2 to slot
     * 6. The same mapping is used when loading and when playing.
     */
    private int playIndexFor(int index) {
        return 4 + index;
    }


    @Override
    public void setVolume(int volume) {
        // Applies the new gain to the running player. Samples loaded later still use the volumeUp
        // preference read in loadSounds.
        player.setGain(gainFor(volume));
    }

    @Override
    public void pause() {
        // Clears the stopped flag. playBeat returns at once while it is false, so the rest of the
        // bar stays silent until something sets it again.
        stopped.set(false);
    }

    @Override
    public void shutdown() {
        stopped.set(false);
    }

    /**
     * Reports whether the native player has finished loading samples.
     */
    public boolean isReady() {
        return player.isLoaded();
    }

    @Override
    public void playBeat(long realIndex, int indexCycleBeats) {
        // playBeat plays only while stopped is true, which pause and shutdown clear.
        if (!stopped.get()) {
            AppLogger.log("play  stop 暂停 ==> ");
            return;
        }
        AppLogger.log("play  ==> section " + realIndex + " >> " + indexCycleBeats);
        if (beats.isEmpty()) {
            AppLogger.log("play  ==> beats.isEmpty() ");
            return;
        }
        // Rejects beat positions outside 0..getBeatCount()-1 before beats.get is reached in the
        // play paths.
        if (indexCycleBeats < 0 || indexCycleBeats >= getBeatCount()) {
            AppLogger.log("play  ==> indexBeatOfSection index  ");
            return;
        }
        if (cycle == null) {
            AppLogger.log("play  ==> cycle == null.  ");
            return;
        }

        // Length of one beat in ms. For example 120 bpm with a ratio of 1 gives 500 ms, and a
        // ratio of 2 gives 250 ms.
        double ms = 60000.0 / this.bpm / getBeatUnitRatio();
        long start = System.nanoTime();
        BeatLog beatLog = BeatLog.createDefault();
        beatLog.setExtra1(null);
        // 静音
        if (cycle.isAlternateSilence() && realIndex % 2 == 0) {
            // With alternate silence on, even bars (realIndex 0, 2, 4...) are silent and odd bars
            // play normally.
            beatLog.appendExtra1("开启交替消音,");
            playSilence(realIndex, indexCycleBeats, ms);
        } else {
            playSound(realIndex, indexCycleBeats, beatLog, ms);
        }
    }

    private void playSilence(long realIndex, int indexCycleBeats, double ms) {
        // Silent bar: no sample is triggered, but notifyBeat still fires once per subdivision so
        // the display keeps time.
        String[] strings = splitBeatModes(beats.get(indexCycleBeats));
        if (strings != null) {
            AppLogger.log("playSilence ");
            int size = strings.length;
            // For example a 500 ms beat with 4 subdivisions waits 125 ms after each notify.
            double perBeatDuration = ms / size;
            for (int i = 0; i < size; i++) {
                notifyBeat(size, indexCycleBeats, realIndex);
                try {
                    Thread.sleep((long) perBeatDuration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } else {
            AppLogger.log("playSilence splitBeatModes == null ");
        }

    }

    private void playSound(long realIndex, int indexCycleBeats, BeatLog beatLog, double ms) {
        // A null result from splitBeatModes ends the beat without any notify.
        Beat beat = beats.get(indexCycleBeats);
        String[] strings = splitBeatModes(beat);
        if (strings != null) {
            // A vocal cycle goes through the voice paths. Otherwise only clicks play, with no
            // voice time taken off the beat.
            if (cycle == null || cycle.isVocal()) {
                playIncludingVoice(realIndex, indexCycleBeats, beat, strings, beatLog, ms);
            } else {
                AppLogger.log("playSound 播放节拍 ");
                beatLog.appendExtra1("仅播放节拍,");
                playBeat(realIndex, indexCycleBeats, beat, strings, ms, 0);
            }
        } else {
            AppLogger.log("playSound splitBeatModes == null ");
        }
    }

    private void playIncludingVoice(long realIndex, int indexCycleBeats, Beat beat, String[] strings, BeatLog beatLog, double ms) {
        // Voice-only replaces the clicks entirely. In the else branch the voice is triggered first
        // and its trigger time is removed from the click budget.
        if (voiceOnly || cycle.isOnlyVoice()) {
            AppLogger.log("playIncludeVoice 仅人声 ");
            beatLog.appendExtra1("开启仅人声,");
            playVoice(realIndex, indexCycleBeats, strings, ms);
        } else {
            AppLogger.log("playIncludeVoice 播放节拍+人声 ");
            beatLog.appendExtra1("播放节拍+人声");
            // 先播放人声  ，拿到人声的时间
            long startPlayerVoice = System.nanoTime();
            playVoiceOnly(realIndex, indexCycleBeats);
            long endPlayerVoice = System.nanoTime();
            // Elapsed nanoseconds converted to whole milliseconds and passed to playBeat as the
            // time already used.
            long voiceDuration = (endPlayerVoice - startPlayerVoice) / 1000000L;
            AppLogger.log("playIncludeVoice 人声耗时  ==> " + voiceDuration);
            playBeat(realIndex, indexCycleBeats, beat, strings, ms, voiceDuration);
        }
    }

    // 播放节拍
    private void playBeat(long realIndex, int indexCycleBeats, Beat beat, String[] strings, double ms, long timer) {
        // Removes the time already spent (the voice trigger) from the beat, but keeps the full
        // length if that would leave nothing. For example 500 ms minus 20 gives 480, which is 120
        // ms per subdivision for 4 parts.
        int size = strings.length;
        double newMs = ms - timer;
        ms = newMs <= 0 ? ms : newMs;
        double perBeatDuration = ms / size;
        AppLogger.log("playBeat 要求细分节拍耗时  ==> " + perBeatDuration);
        // The two loops differ only in how a later subdivision with sound weight 0 picks its slot.
        if (simpleSplit.get()) {
            playSubBeatsWeighted(realIndex, indexCycleBeats, perBeatDuration, beat, strings, size);
        } else {
            playSubBeatsPlain(realIndex, indexCycleBeats, perBeatDuration, beat, strings, size);
        }
    }



    private void playSubBeatsPlain(long realIndex, int indexCycleBeats, double perBeatDuration, Beat beat, String[] strings, int size) {
        for (int i = 0; i < size; i++) {
            int curPlayIndex = 0;
            // A "0" mode plays slot 0. The first subdivision plays the beat's sound weight as its
            // slot. Later ones map weight 2 or 3 to slot 1 and use weight 1 as it is.
            if ("0".equals(strings[i])) {
                // 静音
                curPlayIndex = 0;
            } else {
                int subBeatMoed = beat.getSoundWeight();
                if (i != 0) {
                    // With weight 0, a later subdivision plays slot 1 only when the mode just
                    // before it is "1". So modes {"1","1","2"} give slots 0, 1, 0.
                    if (subBeatMoed == 0) {
                        if ("1".equals(strings[i - 1])) {
                            curPlayIndex = 1;
                        } else {
                            curPlayIndex = 0;
                        }
                    } else if (subBeatMoed == 3 || subBeatMoed == 2) {
                        curPlayIndex = 1;
                    } else {
                        curPlayIndex = subBeatMoed;
                    }
                } else {
                    curPlayIndex = subBeatMoed;
                }
            }
            notifyBeat(size, indexCycleBeats, realIndex);
            playSubBeat(curPlayIndex, perBeatDuration);
        }
    }

    private void playSubBeatsWeighted(long realIndex, int indexCycleBeats, double perBeatDuration, Beat beat, String[] strings, int size) {
        for (int i = 0; i < size; i++) {
            int curPlayIndex = 0;
            if (!"0".equals(strings[i])) {
                int subBeatMoed = beat.getSoundWeight();
                if (i != 0) {
                    // Unlike the plain loop, weight 0 makes every later subdivision silent (slot
                    // 0), whatever mode came before.
                    if (subBeatMoed != 0) {
                        if (subBeatMoed == 3 || subBeatMoed == 2) {
                            curPlayIndex = 1;
                        } else {
                            curPlayIndex = subBeatMoed;
                        }
                    } else {
                        curPlayIndex = 0;
                    }
                } else {
                    curPlayIndex = subBeatMoed;
                }
            }
            notifyBeat(size, indexCycleBeats, realIndex);
            playSubBeat(curPlayIndex, perBeatDuration);
        }
    }


    // 播放一个细分
    private void playSubBeat(int playIndex, double perBeatDuration) {

        // 播放时间
        long start = System.nanoTime();
        // Triggering takes part of the subdivision. Only the rest is slept, so each subdivision
        // lasts about perBeatDuration in total.
        triggerPlayer(playIndex);
        // 播放结束的时间
        long now = System.nanoTime();
        long actualPerSubBeatDuration = (now - start) / 1000000L;
        AppLogger.log("----------【 playSubBeat  ==>   actualPerSubBeatDuration  " + actualPerSubBeatDuration + " 】");
        // Fractional ms are truncated. When the trigger already took the whole budget, the sleep
        // is skipped and no time is made up later.
        long sleepTime = (long) (perBeatDuration - actualPerSubBeatDuration);
        AppLogger.log("----------【 playSubBeat  ==>  sleep " + sleepTime + " 】");
        if (sleepTime > 0) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }




    private void playVoiceOnly(long realIndex, int indexCycleBeats) {
        // Triggers the voice clip for this beat position. This works only when loadSounds was
        // given a voice clip for that index.
        int playIndex = playIndexFor(indexCycleBeats);
        AppLogger.log("oboe playOnlyVoice 播放人声 playIndex " + playIndex);
        player.trigger(playIndex);
    }

    /**
     * Voice-only beat: one voice trigger, then the remaining time is spread across the
     * subdivisions as waits with no clicks.
     */
    private void playVoice(long realIndex, int indexCycleBeats, String[] strings, double ms) {
        // 先播放人声  ，拿到人声的时间
        long startPlayerVoice = System.nanoTime();
        playVoiceOnly(realIndex, indexCycleBeats);
        long endPlayerVoice = System.nanoTime();
        long perVoiceDuration = (endPlayerVoice - startPlayerVoice) / 1000000L;
        AppLogger.log("----------【 playVoice   ==>  perVoiceDuration " + perVoiceDuration + " 】");
        int size = strings.length;
        // For example 500 ms minus 2 ms of trigger time over 4 parts gives 124 ms per wait,
        // truncated to a whole number.
        long perSubBeatDuration = (long) ((ms - perVoiceDuration) / size);
        AppLogger.log("----------【 playVoice   ==>   perSubBeatDuration  " + perSubBeatDuration + " 】");
        // 人声时间小于平均时间  要等
        if (perSubBeatDuration > 0) {
            // Notifies before each wait so that listener updates line up with the start of each
            // subdivision.
            for (int i = 0; i < size; i++) {
                notifyBeat(size, indexCycleBeats, realIndex);
                try {
                    Thread.sleep(perSubBeatDuration);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no time left over, listeners get one notify for the whole beat instead of one
            // per subdivision.
            notifyBeat(size, indexCycleBeats, realIndex);
        }

    }

    /**
     * Call before any playback. The stream is rebuilt and started again, so samples loaded earlier
     * are lost.
     */
    public void loadSounds(int[] soundRes, int[] voiceRes) {
        resetAudioStream();
        MApplocation context = MApplocation.getInstance();
        SettingsStore preference = SettingsStore.getInstance();
        // Gain comes from the stored volumeUp preference, 0 when unset, which gives a gain of 2.0.
        int volumeUp = preference.getInt("volumeUp", 0);
        float gain = gainFor(volumeUp);
        // Slot 0 is always the no-sound clip, which silent subdivisions trigger. It is loaded
        // without the gain argument.
        player.loadWav(context, R.raw.nosound, 0);
        for (int i = 0; i < soundRes.length; i++) {
            player.loadWavAsset(context, soundRes[i], i + 1, gain);
        }

        if (voiceRes != null) {
            for (int i = 0; i < voiceRes.length; i++) {
                // voiceRes may be null, and then no voice slots are loaded.
                player.loadWavAsset(context, voiceRes[i], playIndexFor(i), gain);
            }
        }
        // Started only after every sample is loaded.
        startAudioStream();

    }




    /**
     * Lazy holder: INSTANCE is built when getInstance first touches this class.
     */
    private abstract static class BeatPlayerHolder {
        private static final PlayerEvents INSTANCE = new PlayerEvents();
    }
}
