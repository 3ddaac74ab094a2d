/*
 * Drives the tuner screen. Views are bound in onViewCreated, and clicks are wired for the
 * instrument tabs, the professional switch, the upgrade and VIP entries and the usage page. A
 * guitar or ukulele child fragment is swapped into fragment_container. The PitchDetector built in
 * onCreate is started only from onPermissionsGranted once RECORD_AUDIO is granted. Each detected
 * pitch is posted to the UI thread, matched against the current Tuning, and shown as a pointer
 * offset, a high or low tick, or an in-tune marker. The activity-scoped TunerViewModel holds
 * auto-detect mode, the selected string index and the in-tune flag.
 */
package com.garteto.tuner.fragment;

import app.base.BasePermissionFragment;
import app.common.TunerListener;
import app.dialog.UpgradeHelper;
import app.instrument.UkuleleFragment;
import app.pitch.PitchDetector;
import app.pitch.Tuning;
import app.pitch.TuningNote;
import app.pitch.TuningPrefs;
import app.state.AppContext;
import app.state.TunerViewModel;
import app.tuner.DatePrefs;
import app.ui.guitar.GuitarFragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.kyleduo.switchbutton.SwitchButton;
import com.garteto.tuner.R;
import com.garteto.tuner.UsageActivity;
import com.garteto.tuner.view.FrequencyPointerView;
import com.garteto.tuner.view.WaveLineView;

import java.util.Arrays;
import java.util.List;

public class TunerFragment extends BasePermissionFragment {

    TextView tvProfessional;
    SwitchButton switchProfessional;
    LinearLayout llProfessional;
    ImageView ivVip;
    TextView tvUsage;

    PitchDetector pitchDetector;
    /**
     * Time of the latest handled pitch; the delayed reset scheduled in updatePitch compares
     * against it so that only a pause in pitches zeroes the pointer.
     */
    private long lastPitchTime;
    GuitarFragment guitarFragment;
    UkuleleFragment ukuleleFragment;
    private TunerListener listener;
    TunerViewModel tunerViewModel;

    FrequencyPointerView pointerView;
    WaveLineView waveLineView;
    TextView tabGuitar;
    TextView tabUkulele;

    RelativeLayout guitarPointerTick;
    RelativeLayout tickHeight;
    RelativeLayout tickLow;
    RelativeLayout tunerSuccessLayout;
    RelativeLayout tunerSuccessOk;

    /**
     * Replaced by loadTuning on every tab switch; updatePitch reads tuning.strings, so it must be
     * set before the first pitch arrives, which setupListeners does first thing.
     */
    private Tuning tuning;

    /**
     * The listener is kept only in a field, not in the fragment arguments, so an instance
     * recreated by the system through the no-argument constructor has a null listener; each
     * logEvent and onVipClick call below checks for that.
     */
    public static TunerFragment newInstance(TunerListener tunerListener) {
        TunerFragment tunerFragment = new TunerFragment();
        tunerFragment.setListener(tunerListener);
        return tunerFragment;
    }

    /**
     * Shows the tab first and then reloads the tuning, so pitches after the switch are matched
     * against the strings of the instrument now on screen.
     */
    private void switchTab(boolean isGuitar) {
        if (isGuitar) {
            showGuitarTab();
        } else {
            showUkuleleTab();
        }
        loadTuning(isGuitar);
    }

    /**
     * The guitar is tuned to the saved tuning, the ukulele's four strings to the soprano set.
     */
    private void loadTuning(boolean isGuitar) {
        String tuningKey = getResources().getString(R.string.pref_tuning_key);
        String defaultTuningVal = getString(R.string.standard_tuning_val);
        // Example: on the guitar tab with nothing saved under the preference key, the standard
        // tuning value is used; on the ukulele tab the saved preference is not consulted at all.
        tuning = Tuning.forValue(isGuitar ? TuningPrefs.getString(tuningKey, defaultTuningVal) : getString(R.string.soprano_tuning_val));
    }

    private void setupListeners() {
        // The guitar tuning is loaded before any click can happen because the guitar tab is the
        // one shown at the end of this method.
        loadTuning(true);

        tabGuitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(true);
                if (listener != null)
                    listener.logEvent("guitar_tab_click", "");
            }
        });
        tabUkulele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(false);
                if (listener != null)
                    listener.logEvent("ukulele_tab_click", "");
            }
        });

        ivVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVipClick();
                }
            }
        });

        switchProfessional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read after the click has already toggled the switch; the stored
                // boolean, the accompanying code and the label colour all follow that same state.
                boolean isChecked = switchProfessional.isChecked();
                Application application = AppContext.getApplication();
                if (isChecked) {
                    DatePrefs.saveProfessionalSettings(application, true, 1);
                    tvProfessional.setTextColor(Color.parseColor("#f7ca18"));
                } else {
                    DatePrefs.saveProfessionalSettings(application, false, 2);
                    tvProfessional.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
        llProfessional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeHelper.showUpgrade(TunerFragment.this);
            }
        });

        tvUsage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireActivity(), UsageActivity.class));
                if (listener != null) {
                    listener.logEvent("usage_click", "");
                }
            }
        });

        // Guarded because findViewById returns null when the id is absent; the negative speed and
        // animation start are applied once per view creation.
        if (waveLineView != null) {
            waveLineView.setMoveSpeed(-450.0F);
            waveLineView.startAnimation();
        }
        // Restored through setChecked rather than a click, so the click listener above does not
        // write the setting back.
        boolean isProfessional = AppContext.isProfessionalEnabled();
        switchProfessional.setChecked(isProfessional);

        // 初始显示吉他标签
        showGuitarTab();
    }

    private void initPitchDetector() {
        pitchDetector = new PitchDetector();
        pitchDetector.setListener(new PitchDetector.PitchListener() {
            @Override
            public void onPitchDetected(final float pitch, double confidence) {
                // The callback can arrive after the fragment is detached or before its view is
                // bound; such results are dropped instead of being posted.
                if (!isDetached() && isAdded() && waveLineView != null) {
                    // Posting through a view runs updatePitch on the main thread, which the view
                    // updates need; pitch is final so the Runnable can capture it.
                    waveLineView.post(new Runnable() {
                        @Override
                        public void run() {
                            updatePitch(pitch);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the view's UI thread, posted from the detector callback. The target index comes
     * either from the nearest string (auto mode, written back for the string screen) or from the
     * string chosen by hand; a manual index outside tuning.strings falls back to the nearest string.
     */
    private void updatePitch(float pitchHz) {
        boolean autoDetect;
        int manualStringIndex;
        autoDetect = tunerViewModel.autoDetect().get();
        manualStringIndex = tunerViewModel.manualIndex().get();

        int targetIndex;
        if (autoDetect) {
            targetIndex = tuning.closestStringIndex(pitchHz);
            // Writing the nearest string back means that turning auto mode off keeps the last
            // detected string selected.
            tunerViewModel.manualIndex().set(targetIndex);
        } else if (manualStringIndex >= 0 && manualStringIndex < tuning.strings.length) {
            targetIndex = manualStringIndex;
        } else {
            targetIndex = tuning.closestStringIndex(pitchHz);
        }

        TuningNote target = tuning.strings[targetIndex];
        float diff = pitchHz - target.getFrequency();
        // deviation from the target note in cents
        double cents = 1200.0 * Math.log(pitchHz / target.getFrequency()) / Math.log(2);
        // The 5 cent window picks pointer state and tick: for a 110 Hz target and a 111 Hz pitch,
        // cents = 1200·log2(111/110) ≈ 15.7, so setOutOfTune runs and, with diff = 1.0 Hz above
        // zero, the high tick shows.
        if (Math.abs(cents) < 5.0) {
            pointerView.setInTune();
            showInTuneIndicator();
        } else {
            pointerView.setOutOfTune();
            showTickIndicator(diff);
        }
        // The wave line is driven by the pitch truncated to an int, not by loudness; 110.8 Hz
        // gives 110.
        waveLineView.setVolume((int) pitchHz);
        pointerView.setOffset(diff);
        // A second, hertz-based test decides the view model's in-tune flag: at 440 Hz, 5 cents is
        // about 1.27 Hz, so the cent test can show in tune while this half-hertz test does not
        // fire.
        if (-0.5 < diff && diff < 0.5) {
            showInTuneIndicator();
            tunerViewModel.setInTune(true);
        }

        lastPitchTime = System.currentTimeMillis();
        // Every pitch schedules its own reset; each one fires after 1500 ms but zeroes the pointer
        // only if no newer pitch touched lastPitchTime within 1400 ms, so a steady stream of
        // pitches keeps the pointer where it is.
        pointerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastPitchTime > 1400) {
                    pointerView.setOffset(0);
                }
            }
        }, 1500);
    }

    private void stopPitchDetection() {
        if (pitchDetector != null) {
            pitchDetector.stop();
        }
    }

    private void setListener(TunerListener listener) {
        this.listener = listener;
    }

    /**
     * Both children are created lazily in either tab method, so each method can refer to both. If
     * the guitar fragment is already added, a transaction shows it and hides a visible ukulele
     * fragment; otherwise replace puts it into fragment_container and removes whatever fragment
     * sits there, the ukulele one included.
     */
    private void showGuitarTab() {
        tabGuitar.setSelected(true);
        tabUkulele.setSelected(false);
        if (ukuleleFragment == null) {
            ukuleleFragment = UkuleleFragment.newInstance(listener);
        }
        if (guitarFragment == null) {
            guitarFragment = GuitarFragment.newInstance(listener);
        }
        if (guitarFragment.isAdded() && !guitarFragment.isDetached()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.show(guitarFragment);
            if (ukuleleFragment.isAdded() && !ukuleleFragment.isDetached() && !ukuleleFragment.isHidden()) {
                ft.hide(ukuleleFragment).commit();
            }
        } else {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, guitarFragment, "guitarFragment")
                    .commit();
        }
    }

    /**
     * This path adds rather than replaces, so the guitar fragment stays attached and is only
     * hidden, keeping its state for the next switch back.
     */
    private void showUkuleleTab() {
        tabGuitar.setSelected(false);
        tabUkulele.setSelected(true);
        if (ukuleleFragment == null) {
            ukuleleFragment = UkuleleFragment.newInstance(listener);
        }
        if (guitarFragment == null) {
            guitarFragment = GuitarFragment.newInstance(listener);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (!ukuleleFragment.isAdded()) {
            ft.add(R.id.fragment_container, ukuleleFragment, "ukuleleFragment");
        }

        if (guitarFragment != null && guitarFragment.isAdded() && !guitarFragment.isDetached() && !guitarFragment.isHidden()) {
            ft.hide(guitarFragment);
        }
        ft.show(ukuleleFragment)
                .commit();
    }

    /**
     * Hides the in-tune marker, then shows the high tick for a positive diff or the low tick for
     * zero or negative; each shown tick schedules, via tickLow, a 1500 ms hide of all three
     * markers.
     */
    public void showTickIndicator(float diff) {
        if (guitarPointerTick != null && guitarPointerTick.getVisibility() == View.VISIBLE) {
            guitarPointerTick.setVisibility(View.GONE);
        }

        if (diff > 0) {
            if (tickHeight != null) {
                tickHeight.setVisibility(View.VISIBLE);
                tickLow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guitarPointerTick.setVisibility(View.GONE);
                        tickHeight.setVisibility(View.GONE);
                        tickLow.setVisibility(View.GONE);
                    }
                }, 1500);
                tickLow.setVisibility(View.GONE);
            }
        } else {
            if (tickLow != null) {
                tickLow.setVisibility(View.VISIBLE);
                tickLow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guitarPointerTick.setVisibility(View.GONE);
                        tickHeight.setVisibility(View.GONE);
                        tickLow.setVisibility(View.GONE);
                    }
                }, 1500);
                tickHeight.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The marker is shown and its 1500 ms auto-hide scheduled only when it is not already visible,
     * so repeated in-tune pitches do not queue extra hides; the tick markers are hidden either
     * way.
     */
    public void showInTuneIndicator() {
        if (guitarPointerTick != null && guitarPointerTick.getVisibility() != View.VISIBLE) {
            guitarPointerTick.setVisibility(View.VISIBLE);
            tickLow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    guitarPointerTick.setVisibility(View.GONE);
                    tickHeight.setVisibility(View.GONE);
                    tickLow.setVisibility(View.GONE);
                }
            }, 1500);
        }
        if (tickHeight != null) {
            tickHeight.setVisibility(View.GONE);
        }
        if (tickLow != null) {
            tickLow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel comes from the activity's store, so the same instance is returned to
        // anything in this activity that asks for TunerViewModel with the activity as owner.
        tunerViewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(TunerViewModel.class);
        // The detector is built in onCreate, before any view exists, and starts once the
        // microphone is granted. Results that arrive while waveLineView is null are ignored.
        initPitchDetector();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pitchDetector != null) {
            // release is used at end of life, while visibility changes only call stop.
            pitchDetector.release();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached here; binding and wiring wait for onViewCreated.
        return inflater.inflate(R.layout.fragment_tuner, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pointerView = view.findViewById(R.id.guitar_pointerView);
        waveLineView = view.findViewById(R.id.main_waveLineView);
        tabGuitar = view.findViewById(R.id.tv_tab_guitar);
        tabUkulele = view.findViewById(R.id.tv_tab_ukulele);
        guitarPointerTick = view.findViewById(R.id.guitar_pointerTick);
        tickHeight = view.findViewById(R.id.tick_height);
        tickLow = view.findViewById(R.id.tick_low);
        tunerSuccessLayout = view.findViewById(R.id.tuner_success_rl);
        tunerSuccessOk = view.findViewById(R.id.tuner_success_ok);
        tvProfessional = view.findViewById(R.id.tv_professional);
        switchProfessional = view.findViewById(R.id.sb_professional);
        llProfessional = view.findViewById(R.id.ll_professional);
        ivVip = view.findViewById(R.id.iv_vip);
        tvUsage = view.findViewById(R.id.tv_usage);
        // setupListeners uses every view bound above, and its showGuitarTab needs the child
        // fragment manager, so it runs only after binding.
        setupListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detection stops when the fragment becomes hidden; becoming visible again asks for the
        // microphone (BasePermissionFragment), and the grant restarts it.
        if (!isVisibleToUser) {
            stopPitchDetection();
        }
    }

    @Override
    protected List<String> getRequiredPermissions() {
        // RECORD_AUDIO is the single permission this screen asks the base class for.
        return Arrays.asList(Manifest.permission.RECORD_AUDIO);
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // A denial nulls the detector, so a grant after it rebuilds one before starting.
        if (pitchDetector == null) {
            initPitchDetector();
        }
        pitchDetector.start();
    }

    @Override
    protected void onPermissionsDenied() {
        super.onPermissionsDenied();
        // When the microphone permission is refused, the detector is released and not just
        // stopped; a later grant builds a new one.
        if (pitchDetector != null) {
            pitchDetector.release();
            pitchDetector = null;
        }
    }
}
