/*
 * Lets the user pick a sound from a list, previewing or saving each pick, and reverts to the entry
 * sound on cancel or back. initViews reads the stored sound id into initialSelection and
 * selectedIndex. Each list click updates selectedIndex and refreshes the adapter highlight. It
 * then either saves the pick at once with a MessageEvent on EventBus, when isVip is true, or plays
 * it through SoundChooseViewModel. The ok button saves selectedIndex, or, when opened with
 * isRhythmEdit, writes back the entry id and returns the pick as a result.
 */
package com.example.liusheng.metronome.setting;

import org.greenrobot.eventbus.EventBus;
import app.core2.MetronomeManager;
import app.core.SoundPrefs;
import sound.SoundType;
import app.ui.setting.SoundAdapter;
import app.util.EventTracker;
import viewmodel.SoundChooseViewModel;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.example.liusheng.metronome.Model.MessageEvent;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class SoundChooseActivity extends BaseActivity {
    SoundAdapter soundAdapter;
    SoundChooseViewModel viewModel;
    /**
     * List position of the current pick, also used as a SoundType ordinal and as the saved sound
     * id.
     */
    private int selectedIndex;
    /**
     * Sound id stored when the screen opened; cancel, back and the rhythm-edit confirm write it
     * back.
     */
    private int initialSelection = 0;

    /**
     * For rhythm editing the stored sound id goes back to the entry value, while the pick travels
     * back as currentselectNum with result code 1000.
     */
    private void confirmAndFinish() {
        saveSoundId(initialSelection);
        EventBus.getDefault().post(new MessageEvent());
        Intent data = new Intent();
        data.putExtra("currentselectNum", selectedIndex);
        setResult(1000, data);
        finish();
    }

    private void applySelectedSound() {
        try {
            // The position is used as a SoundType ordinal; a position past the end of the enum
            // throws, is caught, and the preview is skipped.
            SoundType type = SoundType.values()[selectedIndex];
            viewModel.applySound(type);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void onSelectionChanged() {
        try {
            // The adapter highlight is updated first, so the list reflects the click even if
            // saving or previewing fails afterwards.
            if (soundAdapter != null) {
                soundAdapter.selectedIndex = selectedIndex;
                soundAdapter.notifyDataSetChanged();
            }
            // While isVip is true the pick is saved and announced instead of previewed.
            if (isVip()) {
                saveSoundId(selectedIndex);
                EventBus.getDefault().post(new MessageEvent());
                return;
            }
            applySelectedSound();
        } catch (IndexOutOfBoundsException ignored) {
        }
    }

    @Override
    protected void preSetContent() {
        // Uses the application-aware factory so the ViewModel can be built with the Application;
        // ViewModelProvider keeps the instance for this activity across configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(SoundChooseViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sound_choose;
    }

    @Override
    protected void initViews() {
        final ListView listView = (ListView) findViewById(R.id.soundList);
        listView.setDivider(null);
        // The adapter starts by highlighting the stored id, and selectedIndex matches it, so
        // confirming without a click saves the same id.
        initialSelection = SoundPrefs.getSoundId();
        selectedIndex = initialSelection;
        soundAdapter = new SoundAdapter(SoundChooseActivity.this, initialSelection);
        listView.setAdapter(soundAdapter);
        listView.setOnItemClickListener(new SoundItemClickListener());
        ((ImageView) findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> eventParam = new HashMap<>();
                eventParam.put("stage", selectedIndex + "");
                EventTracker.trackEventMap("sca_ok_id", "保存选择音色Id", eventParam);
                // Outside rhythm editing no MessageEvent is posted here.
                if (getIntent().getBooleanExtra("isRhythmEdit", false)) {
                    confirmAndFinish();
                } else {
                    saveSoundId(selectedIndex);
                    finish();
                }
            }
        });
    }

    public void saveSoundId(int soundId) {
        SoundPrefs.setSoundId(soundId);
    }

    public boolean isVip() {
        return MetronomeManager.getInstance().isVocalRunning();
    }

    /**
     * Reverts to the entry id and posts an event so listeners drop any pick saved during the
     * session.
     */
    public void cancelClick(View view) {
        EventTracker.trackEvent(SoundChooseActivity.this, "sca_cancel", "sca_cancel");
        saveSoundId(initialSelection);
        EventBus.getDefault().post(new MessageEvent());
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request 200 the current pick is saved, and an event is posted first only when isVip
        // is true.
        if (requestCode == 200) {
            if (isVip()) {
                EventBus.getDefault().post(new MessageEvent());
            }
            saveSoundId(selectedIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Volume keys are consumed and change the music stream, showing the system volume UI with
        // a feedback sound. Back reverts the sound id and posts an event, then falls through to
        // the default handling.
        switch (i) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:

                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_BACK:
                saveSoundId(initialSelection);
                EventBus.getDefault().post(new MessageEvent());
                break;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class SoundItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The click is handled first, then tracked with its position as the stage parameter.
            selectedIndex = position;
            onSelectionChanged();
            Map<String, String> eventParam = new HashMap<>();
            eventParam.put("stage", position + "");
            EventTracker.trackEventMap("sound_choose", "音色列表—选择音色", eventParam);
        }
    }
}
