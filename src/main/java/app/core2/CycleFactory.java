/*
 * Builds playback Cycle objects for the metronome, either from a training plan or from the
 * on-screen beat buttons. Both public entry points choose a beat sound and an optional voice
 * sound. They then build one Beat and one matching vocal Beat per beat, and set the sub-beat
 * pattern and a silence flag read from preferences. When the native engine is active and its
 * player reports ready, the chosen sounds' resources are also handed to that player. The cycle
 * itself is built the same way in every branch.
 */
package app.core2;

import android.text.TextUtils;

import app.core.PrefsHelper;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.Model.Beat;
import com.example.liusheng.metronome.Model.Cycle;
import com.example.liusheng.metronome.View.BeatBtn;
import com.example.liusheng.metronome.appBase.MApplocation;
import com.example.liusheng.metronome.greenDao.TrainingPlan;

import app.player.PlayerEvents;

import java.util.ArrayList;
import java.util.List;

import app.metronome.player.AppLogger;

import sound.SoundType;

import soundconfig.SoundConfigs;

public abstract class CycleFactory {
    /**
     * Returns the plan's item list, cut or extended to the numerator of the beat string. An added
     * first entry is 3 and later added entries are 1. For example, beat "3/4" turns items
     * [3,1,1,1,1] into [3,1,1], and turns an empty list into [3,1,1]. A count of zero or less
     * leaves the list as it was.
     */
    private static List buildBeatList(TrainingPlan plan, String beat) {
        int beats = parseBeatCount(beat, 0);
        List<Integer> foo = plan.getItems();
        for (int i=0; i<beats; i++) {
            // Trimming runs on every pass but only removes entries on the first one, since the
            // list never grows past the count afterwards.
            for (int j=foo.size() - 1; j>=beats; j--) {
                foo.remove(j);
            }
            if (foo.size() <= i) {
                if (i == 0) {
                    foo.add(3);
                } else {
                    foo.add(1);
                }
            }
        }
        return foo;
    }

    public static Cycle createCombinationCycle(TrainingPlan plan) {
        // Without a plan the cycle has no beats, a note of 4, sub-beat index 0 and sound index 0.
        if (plan == null)
            return createCombinationBeatCycle(new ArrayList(), 4, 0, 0);
        // The end-date field holds the "a/b" beat string. Part 0 sets how many beats are built and
        // part 1 becomes the note, so "6/8" gives six beats with note 8.
        String beat = plan.getEndDate();
        int subTempo = plan.getRepeatCount();
        int sound = plan.getSpeed();
        return createCombinationBeatCycle(buildBeatList(plan, beat), parseBeatCount(beat, 1), subTempo, sound);
    }

    private static Cycle createCombinationBeatCycle(List beats, int note, int subBeatIndex, int soundIndex) {
        // A voice index yields a voice sound played over the fixed SOUND_QKB beat sound. Any other
        // index is itself the beat sound and leaves no voice.
        SoundType voiceSound = SoundConfigs.getSoundByIndex(soundIndex);
        boolean isVoice = SoundConfigs.isVoiceIndex(soundIndex);
        SoundType beatSound;
        if (isVoice) {
            beatSound = SoundType.SOUND_QKB;
        } else {
            beatSound = voiceSound;
            voiceSound = null;
        }
        AppLogger.log("createCombinationBeatCycle humanSoundConfig " + ((voiceSound != null) ? voiceSound.label : ""));
        AppLogger.log("createCombinationBeatCycle soundConfig " + beatSound.label);
        Cycle cycle;
        if (MetronomeManager.getInstance().isNativeEngine()) {
            if (PlayerEvents.getInstance().isReady()) {
                AppLogger.log("createCombinationBeatCycle == load success");
                cycle = buildCycle(voiceSound, beatSound, beats, subBeatIndex);
                // Loading into the native player is best effort: a failure is only logged, and the
                // already built cycle is still returned.
                try {
                    PlayerEvents.getInstance().loadSounds(beatSound.resIds, (voiceSound != null) ? voiceSound.resIds : null);
                } catch (Throwable throwable) {
                    AppLogger.log("createCombinationBeatCycle oboe loadWavData fail " + throwable.getMessage());
                }
            } else {
                AppLogger.log("oldCreateCycle == load fail");
                cycle = buildCycle(voiceSound, beatSound, beats, subBeatIndex);
            }
        } else {
            cycle = buildCycle(voiceSound, beatSound, beats, subBeatIndex);
        }
        // Only cycles that carry a voice are marked voice-only.
        if (voiceSound != null)
            cycle.setOnlyVoice(true);
        cycle.setNote(note);
        return cycle;
    }

    /**
     * Sounds come from the saved global sound settings rather than an index. Each button's file
     * type is passed as its beat's third value.
     */
    public static Cycle createCycle(ArrayList beatBtns, int note) {
        SoundType voiceSound = SoundConfigs.getVoiceSound();
        SoundType beatSound = SoundConfigs.getBeatSound();
        AppLogger.log("CreatCycle humanSoundConfig " + ((voiceSound != null) ? voiceSound.label : ""));
        AppLogger.log("CreatCycle soundConfig " + beatSound.label);
        Cycle cycle;
        if (MetronomeManager.getInstance().isNativeEngine()) {
            if (PlayerEvents.getInstance().isReady()) {
                AppLogger.log("createCycle == load success");
                cycle = buildCycleFromBeatBtns(voiceSound, beatSound, beatBtns);
                try {
                    PlayerEvents.getInstance().loadSounds(beatSound.resIds, (voiceSound != null) ? voiceSound.resIds : null);
                } catch (Throwable throwable) {
                    AppLogger.log("CreatCycle oboe loadWavData fail " + throwable.getMessage());
                }
            } else {
                AppLogger.log("oldCreateCycle == load fail");
                cycle = buildCycleFromBeatBtns(voiceSound, beatSound, beatBtns);
            }
        } else {
            cycle = buildCycleFromBeatBtns(voiceSound, beatSound, beatBtns);
        }
        cycle.setNote(note);
        return cycle;
    }

    /**
     * The beat sound needs at least three resources. With a voice, the voice sound needs one
     * resource per beat, since all vocal slots of beat i use voice resource i. Slot 0 of every
     * resource array is the silent sound.
     */
    private static Cycle buildCycle(SoundType voiceSound, SoundType beatSound, List beats, int subBeatIndex) {
        // The stored boolean preference, false by default, switches alternate silence on the
        // cycle.
        boolean bool = (Boolean) PrefsHelper.get(MApplocation.getAppContext(), "jiezhouxunlian", Boolean.FALSE);
        Cycle cycle = new Cycle();
        cycle.setAlternateSilence(bool);
        cycle.setVocal((voiceSound != null));
        cycle.setVoiceIndex((voiceSound != null) ? voiceSound.ordinal() : 0);
        cycle.setBeatTimbreIndex(beatSound.ordinal());
        cycle.setSubBeatIndex(subBeatIndex);
        List<Beat> beatList = new ArrayList<>();
        List<Beat> vocalBeats = new ArrayList<>();
        for (int i = 0; i < beats.size(); i++) {
            Beat beat = new Beat(new int[] { AppResources.raw.nosound, beatSound.resIds[0], beatSound.resIds[1], beatSound.resIds[2] }, subBeatPattern(subBeatIndex), (Integer) beats.get(i));
            beatList.add(beat);
            int nosound = AppResources.raw.nosound;
            int[] vocalResIds = { nosound, (voiceSound != null) ? voiceSound.resIds[i] : nosound,
                    (voiceSound != null) ? voiceSound.resIds[i] : nosound, (voiceSound != null) ? voiceSound.resIds[i] : nosound };
            // Vocal beats always use a single-step pattern, one vocal beat per main beat.
            vocalBeats.add(new Beat(vocalResIds, "1", 1));
        }
        cycle.setBeats(beatList);
        cycle.setVocalBeats(vocalBeats);
        return cycle;
    }

    private static Cycle buildCycleFromBeatBtns(SoundType voiceSound, SoundType beatSound, ArrayList beatBtns) {
        // The saved current position serves as both the stored sub-beat index and the key for the
        // subdivision pattern. It defaults to 0, a single step.
        int position = (Integer) PrefsHelper.get(MApplocation.getAppContext(), "currentPosition", 0);
        boolean bool = (Boolean) PrefsHelper.get(MApplocation.getAppContext(), "jiezhouxunlian", Boolean.FALSE);
        Cycle cycle = new Cycle();
        cycle.setAlternateSilence(bool);
        cycle.setVocal((voiceSound != null));
        cycle.setVoiceIndex((voiceSound != null) ? voiceSound.ordinal() : 0);
        cycle.setBeatTimbreIndex(beatSound.ordinal());
        cycle.setSubBeatIndex(position);
        List<Beat> beatList = new ArrayList<>();
        List<Beat> vocalBeats = new ArrayList<>();
        for (int i = 0; i < beatBtns.size(); i++) {
            Beat beat = new Beat(new int[] { AppResources.raw.nosound, beatSound.resIds[0], beatSound.resIds[1], beatSound.resIds[2] }, subBeatPattern(position), ((BeatBtn) beatBtns.get(i)).getFileType());
            beatList.add(beat);
            int nosound = AppResources.raw.nosound;
            int[] vocalResIds = { nosound, (voiceSound != null) ? voiceSound.resIds[i] : nosound,
                    (voiceSound != null) ? voiceSound.resIds[i] : nosound, (voiceSound != null) ? voiceSound.resIds[i] : nosound };
            vocalBeats.add(new Beat(vocalResIds, "1", 1));
        }
        cycle.setBeats(beatList);
        cycle.setVocalBeats(vocalBeats);
        return cycle;
    }

    /**
     * Reads one part of an "a/b" string as an int. It falls back to 4 for an empty string, a
     * non-number or a missing part. So "3/4" gives 3 for part 0 and 4 for part 1, and "7" gives 4
     * for part 1.
     */
    private static int parseBeatCount(String beat, int part) {
        if (TextUtils.isEmpty(beat))
            return 4;
        int i = 4;
        try {
            int j = Integer.parseInt(beat.split("/")[part]);
            i = j;
        } catch (Exception exception) {
            i = 4;
        }
        return i;
    }

    /**
     * Maps a sub-beat index to comma-separated step flags, where a "0" step plays the beat's
     * silent slot-0 resource. For example, 9 gives "0,1,0,1": four steps with the first and third
     * silent. Unknown indices fall back to one sounded step.
     */
    private static String subBeatPattern(int subBeatIndex) {
        String str;
        switch (subBeatIndex) {
            default:
                str = "1";
                break;
            case 0:
                str = "1";
                break;
            case 1:
                str = "1,1";
                break;
            case 2:
                str = "0,1";
                break;
            case 3:
                str = "1,1,1";
                break;
            case 4:
                str = "0,1,1";
                break;
            case 5:
                str = "1,0,1";
                break;
            case 6:
                str = "1,1,0";
                break;
            case 7:
                str = "0,1,0";
                break;
            case 8:
                str = "1,1,1,1";
                break;
            case 9:
                str = "0,1,0,1";
                break;
            case 10:
                str = "1,1,1,0";
                break;
            case 11:
                str = "1,0,1,1";
                break;
            case 12:
                str = "1,0,0,1";
                break;
            case 13:
                str = "1,1,0,1";
                break;
            case 14:
                str = "1,1,0,0";
                break;
        }
        return str;
    }
}
