/*
 * Lets the user pick one human shout sound and one voice sound from two grids, then saves the
 * choice if the user is VIP or has unlocked the shout feature. The view model supplies each list's
 * items and its selected item through LiveData. The observers fill the adapters and keep the two
 * selected-item fields current. Taps on items replace those fields and send the pair back to the
 * view model. Confirming writes the choice into SoundPackRegistry and posts a MessageEvent;
 * otherwise the VIP screen opens.
 */
package com.example.liusheng.metronome.setting.voice;

import adapter.HumanVoiceAdapter;
import adapter.VoiceAdapter;

import item.HumanVoiceItem;
import item.VoiceItem;

import listener.SoundItemListener;

import sound.SoundPackRegistry;

import viewmodel.SoundChooseViewModel;


import app.util.EventTracker;
import app.util.FeatureUnlockManager;

import sound.SoundType;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.Model.MessageEvent;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.BaseActivity;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.velrania.pay.base.iap.IAPCommon;

import java.util.HashMap;
import java.util.Map;

import screen.ScreenUtils;

public class SoundListChooserActivity extends BaseActivity {

    /**
     * Created in preSetContent. It holds both lists' data and receives every selection change
     * through updateSelection.
     */
    SoundChooseViewModel viewModel;


    View backButton;
    View completeButton;

    HumanVoiceAdapter humanVoiceAdapter;

    RecyclerView humanVoiceList;

    VoiceAdapter voiceAdapter;

    RecyclerView voiceList;

    /**
     * Set both by the view-model observer and by taps, and may be null. On confirm, its isSelected
     * flag decides whether the shout is set or cleared.
     */
    HumanVoiceItem selectedHumanVoice;

    VoiceItem selectedVoice;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sound_list_chooser;
    }

    public static void launchFromActivity(Activity src) {
        Intent intent = new Intent(src, SoundListChooserActivity.class);
        src.startActivity(intent);
    }

    public static void launchFromContext(Context context) {
        Intent intent = new Intent(context, SoundListChooserActivity.class);
        context.startActivity(intent);
    }

    /**
     * Does nothing to the registry unless the VIP or unlock check passes. In that case this screen
     * stays open and VipActivity is started on top of it.
     */
    private void confirmSelection() {

        if(IAPCommon.getInstance().isVIP() || FeatureUnlockManager.getInstance().isUnlocked("feature_voice_shout")) {
            Map<String, Object> map=new HashMap<>();
            if(selectedHumanVoice!=null&&selectedHumanVoice.isSelected()){
                EventTracker.trackEventArgs("sca_ok_id",selectedHumanVoice.getId());
            }
            if(selectedVoice!=null&&selectedVoice.isSelected()){
                EventTracker.trackEventArgs("sca_ok_id",selectedVoice.getId());
            }
            // A human item that is present but deselected clears the shout, so users can turn it
            // off.
            if (selectedHumanVoice != null) {
                if (selectedHumanVoice.isSelected()) {
                    SoundPackRegistry.selectHumanShout(selectedHumanVoice.getId());
                } else {
                    SoundPackRegistry.clearHumanShout();
                }
            }
            // Unlike the human shout, a deselected or null voice leaves the registry's voice
            // unchanged.
            if (selectedVoice != null && selectedVoice.isSelected()) {
                SoundPackRegistry.setVoice(selectedVoice.getId());
            }
            // Posted before finishing so that subscribers can reload the sounds that were just
            // stored.
            EventBus.getDefault().post(new MessageEvent());
            finish();
        }else{

            Intent in = new Intent(SoundListChooserActivity.this, VipActivity.class);
            in.putExtra(VipActivity.PATH_SOURCE_KEY,"SoundListChooserActivity");
            SoundListChooserActivity.this.startActivity(in);

            return;
        }
    }

    /**
     * Maps the current items to SoundType values by id. A human item counts only while it is
     * selected, but the voice item is passed whenever it is non-null.
     */
    private void updateSelection() {
        SoundType human = null;
        SoundType voice = null;
        if (selectedHumanVoice != null) {
            if (selectedHumanVoice.isSelected()) {
                human = SoundType.valueOf(selectedHumanVoice.getId());
            }
        }
        if (selectedVoice != null) {
            voice = SoundType.valueOf(selectedVoice.getId());
        }
        viewModel.setSelection(human, voice);
    }

    /**
     * The null checks let this run from onStart even when the adapters do not exist yet.
     */
    private void clearSelections() {

        if (null != humanVoiceAdapter) {
            humanVoiceAdapter.clear();
        }
        if (null != voiceAdapter) {
            voiceAdapter.clear();
        }
    }

    /**
     * Each observer ignores null data. Otherwise it replaces the grid's items and the stored
     * selection, which overrides any earlier tap.
     */
    private void observeViewModel() {
        viewModel.getHumanVoiceData().observe(this, data -> {
            if (data != null) {
                humanVoiceAdapter.submitData(data.getItems());
                selectedHumanVoice = data.getSelected();
            }
        });
        viewModel.getVoiceData().observe(this, data -> {
            if (data != null) {
                voiceAdapter.submitData(data.getItems());
                selectedVoice = data.getSelected();
            }
        });
    }

    @Override
    protected void preSetContent() {
        if (BaseActivity.isLargeScreen(this)) {
            ScreenUtils.adaptToScreen(this);
        }
        // The AndroidViewModelFactory builds the view model with the Application, and the provider
        // keeps it tied to this activity.
        ViewModelProvider.Factory factory = new ViewModelProvider.AndroidViewModelFactory(getApplication());
        viewModel = (new ViewModelProvider(this, factory)).get(SoundChooseViewModel.class);
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.riv_back);
        completeButton = findViewById(R.id.riv_complete);
        humanVoiceList = findViewById(R.id.rv_human_voice_list);
        voiceList = findViewById(R.id.rv_voice_list);

        EventTracker.trackEventArgs("sound_list_ac_show");

        backButton.setOnClickListener(view -> {
            EventTracker.trackEvent(getApplicationContext(), "sca_cancel", "sca_cancel");
            finish();
        });

        completeButton.setOnClickListener(view -> confirmSelection());
    }

    @Override
    protected void initData() {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics());
        int spanCount;
        // Large screens get 7 columns per grid and others get 3; both grids use the same count.
        if (BaseActivity.isLargeScreen(this)) {
            spanCount = 7;
        } else {
            spanCount = 3;
        }

        humanVoiceAdapter = new HumanVoiceAdapter();
        humanVoiceList.setAdapter(humanVoiceAdapter);
        GridLayoutManager humanVoiceLayoutManager = new GridLayoutManager(this, spanCount);
        humanVoiceList.setLayoutManager(humanVoiceLayoutManager);

        voiceAdapter = new VoiceAdapter();
        voiceList.setAdapter(voiceAdapter);
        GridLayoutManager voiceLayoutManager = new GridLayoutManager(this, spanCount);
        voiceList.setLayoutManager(voiceLayoutManager);

        humanVoiceAdapter.setItemClickListener(new SoundItemListener() {
            @Override
            public void onHumanVoiceClick(int position, HumanVoiceItem humanVoiceItem) {
                if (humanVoiceItem != null) {
                    EventTracker.trackEventArgs("click_human_voice", humanVoiceItem.getId());
                }
                // Stored even when null, so a null tap clears the pending selection.
                selectedHumanVoice = humanVoiceItem;
                updateSelection();
            }
        });
        voiceAdapter.setItemClickListener(new SoundItemListener() {
            @Override
            public void onVoiceClick(int position, VoiceItem voiceItem) {
                if (voiceItem != null) {
                    EventTracker.trackEventArgs("click_voice", voiceItem.getId());
                }
                selectedVoice = voiceItem;
                updateSelection();
            }
        });

        // Must run after both adapters exist, because the observers call submitData on them.
        observeViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, clearing both adapters before the observers can
        // refill them.
        clearSelections();
    }

}
