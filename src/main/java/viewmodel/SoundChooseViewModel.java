/*
 * Builds both lists once, in the constructor. Each SoundType in SoundType.sounds becomes a
 * HumanVoiceItem and every other constant becomes a VoiceItem, and a row is marked when it equals
 * the registry's current pick. Previews share one SoundPool that the view model owns: load queues
 * a clip, the load-complete listener plays it, and onCleared releases the pool.
 */
package viewmodel;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.SoundPool;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import item.HumanVoiceItem;
import item.VoiceItem;
import sound.SoundType;
import sound.SoundPackRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound choosers' data: the human count-in voices and the beat sounds with the stored choice
 * marked, and the preview of a picked sound.
 */
public class SoundChooseViewModel extends AndroidViewModel {

    /** The rows of one list and its chosen row (null when none is). */
    public static class ListData<T extends VoiceItem> {
        private final List<T> items;
        private final T selected;

        /**
         * If several items report selected, the last one wins; if none does, selected stays null.
         */
        ListData(List<T> items) {
            this.items = items;
            T chosen = null;
            for (T item : items) {
                if (item.isSelected()) {
                    chosen = item;
                }
            }
            selected = chosen;
        }

        public List<T> getItems() {
            return items;
        }

        public T getSelected() {
            return selected;
        }
    }

    private final MutableLiveData<ListData<HumanVoiceItem>> humanVoiceData = new MutableLiveData<>();
    private final MutableLiveData<ListData<VoiceItem>> voiceData = new MutableLiveData<>();
    private final SoundPool previewPool;

    public SoundChooseViewModel(@NonNull Application application) {
        super(application);
        previewPool = new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).build()).build();
        // SoundPool loads asynchronously, so playback starts here once a load succeeds (status 0).
        // Every successful load plays, so each applySound call loads the clip again and sounds it.
        previewPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0) {
                pool.play(sampleId, 1f, 1f, 1, 0, 1f);
            }
        });
        // This may be null, and then no human row is marked.
        SoundType human = SoundPackRegistry.getSelectedHumanShout();
        SoundType timbre = SoundPackRegistry.getSelectedTimbre();
        List<HumanVoiceItem> humans = new ArrayList<>();
        List<VoiceItem> voices = new ArrayList<>();
        // values() keeps both lists in enum order.
        for (SoundType type : SoundType.values()) {
            if (SoundType.sounds.contains(type)) {
                humans.add(new HumanVoiceItem(type.name(), type.label, type == human));
            } else {
                voices.add(new VoiceItem(type.name(), type.label, type == timbre));
            }
        }
        humanVoiceData.setValue(new ListData<>(humans));
        voiceData.setValue(new ListData<>(voices));
    }

    public LiveData<ListData<HumanVoiceItem>> getHumanVoiceData() {
        return humanVoiceData;
    }

    public LiveData<ListData<VoiceItem>> getVoiceData() {
        return voiceData;
    }

    /** Previews the picks: the beat sound, then the count-in voice when one is chosen. */
    public void setSelection(SoundType human, SoundType voice) {
        // Both clips load asynchronously, so the order in which they sound follows load
        // completion, not the order of these calls.
        if (voice != null) {
            applySound(voice);
        }
        if (human != null) {
            applySound(human);
        }
    }

    /** Plays the first clip of a sound once. */
    public void applySound(SoundType type) {
        // For a click timbre this is the first of its three clips; for a voice pack it is the clip
        // for beat one.
        previewPool.load(getApplication(), type.resIds[0], 1);
    }

    @Override
    protected void onCleared() {
        // Frees the pool's native resources; no preview can play after this.
        previewPool.release();
    }
}
