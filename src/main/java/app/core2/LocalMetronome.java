/*
 * Two-track metronome engine in which an accent player and a vocal player share one callback that
 * hands them beats from the current Cycle and counts bars. play resets the counters and starts
 * both tracks, while setCycle and setBpm push changes into the players. When the cycle asks for
 * alternate silence, every other bar is swapped for a silent beat. The players are created only by
 * getInstance, so other members expect that call first.
 */
package app.core2;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.Model.Beat;
import com.example.liusheng.metronome.Model.Cycle;
import app.metronome.player.MetronomeEngine;

public class LocalMetronome extends MetronomeEngine {
    private static LocalMetronome instance = new LocalMetronome();
    /**
     * Index of the beat last requested by a player; play and setCycle pick the starting beat from
     * it.
     */
    private int beatIndex = 0;
    /**
     * Accent bar counter, with vocalCount as its vocal twin; both start at 1, and their parity
     * drives alternate silence.
     */
    private int barNumber = 1;
    private MetronomePlayer accentTrack;
    private MetronomePlayer vocalTrack;
    private int bpm = 60;
    private int vocalCount = 1;
    /**
     * Read from the players' callbacks, hence volatile; while it is null, play and setCycle log an
     * exception and skip their work.
     */
    private volatile Cycle cycle;
    // Track ids: -1 is the accent track, -2 the vocal track
    private MetronomePlayer.MetronomeCallback beatListener = new MetronomePlayer.MetronomeCallback() {

        @Override
        public BeatEvent getBeatData(int trackId, int beatIndex) {
            if (trackId == -1)
                return new BeatEvent(1, beatIndex, barNumber);
            return null;
        }

        @Override
        public Beat getBeatAsync(int trackId, int beatIndex, MetronomePlayer.ProgressCallback writeBeats) {
            try {
                LocalMetronome.this.beatIndex = beatIndex;

                // At the first beat of an accent bar, a type 2 event carries the bar just
                // starting, and then the counter moves to the next bar.
                if (beatIndex == 0 && trackId == -1) {
                    writeBeats.onProgress(new BeatEvent(2, beatIndex, barNumber));
                    barNumber++;
                }

                if (beatIndex == 0 && trackId == -2)
                    vocalCount++;


                // Silence checks see counters already raised at beat 0: from play's barNumber of
                // 1, the accent's beat-0 call raises it to 2, so that bar is silent and bar 3
                // plays while alternate silence is on.
                if (cycle != null && cycle.isAlternateSilence() && vocalCount % 2 == 0 && trackId == -2)
                    return createSilentBeat();


                if (cycle != null && cycle.isAlternateSilence() && barNumber % 2 == 0 && trackId == -1)
                    return createSilentBeat();


                return trackId == -1
                        ? cycle.getBeats().get(beatIndex)
                        : cycle.getVocalBeats().get(beatIndex);


            } catch (Exception e) {

                // A null cycle or an index past the beat list lands here and yields an empty Beat
                // instead of stopping playback.
                android.util.Log.e(getClass().getSimpleName(), "Exception : " + e.getMessage());
                return new Beat();
            }
        }

        @Override
        public BeatEvent getBarData(int trackId, int barIndex) {
            if (trackId == -1)
                return new BeatEvent(0, barIndex, barNumber);


            return null;
        }
    };

    /**
     * Creates each missing player on demand, both wired to the shared beatListener; later calls
     * reuse them.
     */
    public static LocalMetronome getInstance() {
        if (instance.accentTrack == null) {
            instance.accentTrack = new MetronomePlayer(instance.beatListener, -1);
        }
        if (instance.vocalTrack == null) {
            instance.vocalTrack = new MetronomePlayer(instance.beatListener, -2);
        }


        return instance;
    }


    private Beat createSilentBeat() {

        int id0 = AppResources.raw.nosound;
        int id1 = AppResources.raw.nosound;
        int id2 = AppResources.raw.nosound;
        int id3 = AppResources.raw.nosound;

        // Four silent sound ids; the split mode copies the cycle's first beat, or falls back to 1
        // when the beat list is empty.
        return new Beat(new int[]{id0, id1, id2, id3}, cycle.getBeats().isEmpty() ? "1" : cycle.getBeats().get(0).getSplitBeatMode(), 2);
    }

    /**
     * Jumps to a bar without touching the players; vocalCount takes the same bar so both tracks
     * keep one silent-bar parity.
     */
    public void seekBar(int targetBarNo) {


        barNumber = targetBarNo;
        vocalCount = targetBarNo;

        beatIndex = 0;
    }

    @Override
    public long getBeatInterval() {


        // Milliseconds per beat: 120 bpm gives 60000 / 120 = 500.
        return (long) (60.0 * 1000.0 / ((double) bpm));
    }

    @Override
    public boolean isAccentRunning() {
        return !accentTrack.isStopped();
    }

    @Override
    public boolean isVocalRunning() {
        return accentTrack.isPlaying();
    }

    @Override
    public void setMuted(boolean isMuted) {
        if (accentTrack != null)
            accentTrack.setVolume(isMuted ? 0.0f : 100.0f);
        if (vocalTrack != null)
            vocalTrack.setVolume(isMuted ? 0.0f : 100.0f);


    }


    @Override
    public void pause() {
        if (accentTrack != null)
            accentTrack.pause();

        if (!vocalTrack.isStopped()) {
            vocalTrack.pause();
        }
    }

    @Override
    public void play() {


        try {
            // Restarts from beat 0 of bar 1 only when isVocalRunning, which reads the accent
            // track's playing state, is false, so calling play while running does nothing.
            if (isVocalRunning() == false) {
                beatIndex = 0;
                barNumber = 1;
                vocalCount = 1;
                if (accentTrack != null) {


                    accentTrack.resetBar(0);


                    accentTrack.setBeat((cycle.getBeats().get(beatIndex)));


                    accentTrack.startPlay();
                }

                if (vocalTrack != null) {
                    vocalTrack.resetBar(0);
                    vocalTrack.setBeat(cycle.getVocalBeats().get(beatIndex));
                    vocalTrack.startPlay();
                }
            }
        } catch (Exception e) {
            android.util.Log.e(getClass().getSimpleName(), "Exception : " + e.getMessage());
        }
    }


    @Override
    public void setCallback(BeatListener callback) {
        accentTrack.setProgressListener(callback);
    }


    @Override
    public void setLooping(boolean loopingOn) {


        if (accentTrack != null)

            accentTrack.setVoiceEnabled(loopingOn);
    }


    @Override
    public void setBpm(int _bpm) {


        // An unchanged tempo returns early; the field is written after both players, so
        // getBeatInterval keeps the old value until then.
        if (bpm == _bpm)
            return;

        if (accentTrack != null)
            accentTrack.setBpm(_bpm);

        if (vocalTrack != null)
            vocalTrack.setBpm(_bpm);

        bpm = _bpm;
    }


    @Override
    public void setCycle(Cycle cycle) {
        this.cycle = cycle;

        try {

            if (accentTrack != null) {


                accentTrack.setBeatsPerBar(cycle.getBeats().size());
                // Clamps beatIndex into the new bar: index 5 with a 4-beat cycle becomes 3, and an
                // empty cycle gives -1, then 0, with no beat set.
                if (beatIndex > accentTrack.getBeatsPerBar() - 1)
                    beatIndex = accentTrack.getBeatsPerBar() - 1;
                if (beatIndex < 0)
                    beatIndex = 0;

                if (cycle.getBeats().size() > 0)
                    accentTrack.setBeat((cycle.getBeats().get(beatIndex)));
            }
            if (vocalTrack != null) {
                vocalTrack.setBeatsPerBar(cycle.getVocalBeats().size());

                if (cycle.getVocalBeats().size() > 0) {
                    // The vocal track reuses the accent-clamped index; an index outside the vocal
                    // list is caught below and logged.
                    vocalTrack.setBeat(cycle.getVocalBeats().get(beatIndex));
                }
            }


        } catch (Exception e) {
            android.util.Log.e(getClass().getSimpleName(), "Exception : " + e.getMessage());
        }
    }

    @Override
    public void setTickListener(BeatListener bl) {
        accentTrack.setSecondaryListener(bl);
    }

    @Override
    public void setVolume(int vol) {
        if (accentTrack != null) {
            accentTrack.setLoudness(vol);
        }
        if (vocalTrack != null) {
            vocalTrack.setLoudness(vol);
        }
    }

    @Override
    public void stop() {

        if (accentTrack != null) {
            accentTrack.pause();
            accentTrack.stop();
        }

        if (vocalTrack != null) {
            vocalTrack.pause();
            vocalTrack.stop();

        }
    }

    public int getBarNumber() {
        return barNumber;
    }
}
