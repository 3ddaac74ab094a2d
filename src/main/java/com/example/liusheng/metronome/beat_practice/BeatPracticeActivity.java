/*
 * Runs the beat-practice screen. It inflates its view binding and loads the stored pattern into
 * the beat layout, using 4 beats at 60 BPM as defaults. It then wires a BPM picker and a
 * beat-count picker whose labels and listeners read from and write back to that layout. Play
 * clicks go through PlayClickListener, which may open the ad-or-subscribe dialog and otherwise
 * calls togglePlay, where the play button's selected state is the only record of whether playback
 * is running. The pickers open only while stopped and one at a time, and a tap on empty space
 * closes both. Layout state is restored in onStart and saved in onStop, and onDestroy stops
 * playback.
 */
package com.example.liusheng.metronome.beat_practice;

import app.util.EventTracker;
import app.util.FeatureUnlockManager;
import app.util.StringUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ad.aggregate.AdAggregator;

import ads.AdCallback;

import app.binding.ActivityBeatPracticeBinding;

import beat.BeatPattern;

import playback.PlaybackSession;

import app.vip.AdOrVipDialog;

import locale.LocaleWrapper;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.BaseActivity;
import com.example.liusheng.metronome.appBase.MApplocation;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.beat_practice.widget.BeatPracticeGuideView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BeatPracticeActivity extends AppCompatActivity {
    /**
     * Set once in onCreate; every listener and the later lifecycle methods reach the views through
     * it, so none of them may run before onCreate has inflated it.
     */
    ActivityBeatPracticeBinding binding;

    /**
     * Keeps the beat layout and the PlaybackSession singleton in step by switching both in the
     * same call; the play button's look is left to togglePlay.
     */
    private void setPlaying(boolean playing) {
        if (playing) {
            binding.beatLayout
                    .startPlayback();
            PlaybackSession.getInstance()
                    .start();
        } else {
            binding.beatLayout
                    .stopPlayback();
            PlaybackSession.getInstance()
                    .stop();
        }
    }

    /**
     * Opens the screen from another activity, passing the caller's source tag under the key_source
     * extra.
     */
    public static void launch(Activity context, String from) {
        context.startActivity(new Intent(context, BeatPracticeActivity.class).putExtra("key_source", from));
    }

    /**
     * Fills the beat-count picker, hooks its changes to the beat layout, and makes the beat-count
     * row toggle the picker. Must run after applyStoredPattern in onCreate, because the label
     * below is set from the layout's current beat count.
     */
    private void setupBeatPicker() {
        try {
            // 设置拍数选择器
            List<String> list = new ArrayList<>();
            for (int i = 2; i <= 6; i++) {
                list.add(String.valueOf(i));
            }
            binding.beatCountPicker
                    .setDisplayedValues(list.toArray(new String[list.size()]), false);
            binding.beatCountPicker
                    .setMaxValue(4);
            binding.beatCountPicker
                    .setMinValue(2);

            binding.beatCountPicker
                    .setValue(4);

            binding.beatCountPicker

                    .setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

                            // Rebuilds the beat views with the NOTE_4 pattern and the chosen count
                            // while keeping the current BPM; applyPattern clears the old views
                            // first, so every change starts from a fresh set.
                            binding.beatLayout
                                    .applyPattern(BeatPattern.NOTE_4, newVal, binding.beatLayout
                                            .getBpm());
                            binding.beatCountText
                                    .setText(String.valueOf(newVal));
                        }
                    });
        } catch (Exception e) {
        }

        // Runs even if picker setup threw, since the catch above swallows the exception; the label
        // shows the layout's own count rather than the picker's value.
        binding.beatCountText
                .setText(String.valueOf(binding.beatLayout
                        .getBeatCount()));
        // 拍数布局点击事件
        binding.beatCountLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackEvent(MApplocation
                                .getInstance(), "pro_subbeat_beat_count_click", "detail");
                        // Refuses to open the picker during playback and says why with a toast, so
                        // the beat count cannot change while beats are playing.
                        if (binding.beatLayout
                                .isPlaying()) {
                            Toast.makeText(MApplocation
                                    .getInstance(), "请暂停后调整拍子", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }

                        // Hides the BPM picker first so at most one picker is visible, then
                        // toggles this one between visible and invisible.
                        binding.bpmPicker
                                .setVisibility(View.INVISIBLE);
                        if (binding.beatCountPicker
                                .getVisibility() == View.VISIBLE) {
                            binding.beatCountPicker
                                    .setVisibility(View.INVISIBLE);
                        } else {
                            binding.beatCountPicker
                                    .setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * Same structure as setupBeatPicker, but for tempo: a picker whose changes go straight to the
     * layout's BPM and label, then a row click that opens it only while stopped.
     */
    private void setupBpmPicker() {
        try {
            // 设置BPM选择器
            List<String> bpmList = new ArrayList<>();
            for (int i = 20; i <= 200; i++) {
                bpmList.add(String.valueOf(i));
            }
            binding.bpmPicker
                    .setDisplayedValues(bpmList.toArray(new String[bpmList.size()]), false);
            binding.bpmPicker
                    .setMaxValue(180);
            binding.bpmPicker
                    .setMinValue(20);

            binding.bpmPicker
                    .setValue(60);

            binding.bpmPicker

                    .setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                            // Calls setBpm without re-applying the pattern, so the existing beat
                            // views are kept as they are.
                            binding.beatLayout
                                    .setBpm(newVal);
                            binding.bpmText
                                    .setText(String.valueOf(newVal));
                        }
                    });
        } catch (Exception e) {
        }

        // getBpm returns a double, so %.0f drops the fraction and 60.0 becomes "60"; Locale.US
        // keeps Western digits whatever locale the wrapped context uses.
        binding.bpmText
                .setText(String.format(Locale.US, "%.0f", binding.beatLayout
                        .getBpm()));

        // BPM布局点击事件
        binding.bpmLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.trackEvent(MApplocation
                                .getInstance(), "pro_subbeat_bpm_click", "detail");
                        if (binding.beatLayout
                                .isPlaying()) {
                            Toast.makeText(MApplocation
                                    .getInstance(), "请暂停后调整BPM", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        // Closes the beat-count picker before toggling this one, keeping the two
                        // mutually exclusive.
                        binding.beatCountPicker
                                .setVisibility(View.INVISIBLE);
                        if (binding.bpmPicker
                                .getVisibility() == View.VISIBLE) {
                            binding.bpmPicker
                                    .setVisibility(View.INVISIBLE);
                        } else {
                            binding.bpmPicker
                                    .setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Flips playback based on the play button's selected flag. Selected means playing, so a click
     * stops playback, clears the flag and shows the play label; otherwise it starts playback, sets
     * the flag and shows the pause label.
     */
    final void togglePlay() {
        // Closes both the bpm picker and the beat-count picker.
        binding.bpmPicker
                .setVisibility(View.INVISIBLE);
        binding.beatCountPicker
                .setVisibility(View.INVISIBLE);
        boolean playing = binding.playButton
                .isSelected();
        if (playing) {
            setPlaying(false);
            binding.playButton
                    .setSelected(false);
            binding.playButton
                    .setText(StringUtil.getString2(R.string.play));
        } else {
            setPlaying(true);
            binding.playButton
                    .setSelected(true);
            binding.playButton
                    .setText(StringUtil.getString2(R.string.pause));
        }
    }

    private void showRewardedAd() {
        // Offline users get a network-error toast, but the method does not return, so the
        // aggregator is still asked for an ad.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getString(com.wm.common.R.string.network_error));
        }
        AdAggregator.getInstance()
                .showFirstLoadedRewardAd(this, "BeatPracticeActivity_play", new AdCallback() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailed(int code, String message) {
                        ToastUtils.showShort(BeatPracticeActivity.this.getString(R.string.no_ad_error));
                    }

                    // Unlocking happens in the progress callback rather than on close. It writes
                    // the same feature key that PlayClickListener checks, which lets later play
                    // clicks through to togglePlay.
                    @Override
                    public void onAdProgress(int total) {
                        FeatureUnlockManager.getInstance()
                                .unlock("feature_save_custom_beat");
                    }
                });
    }

    /**
     * Offers the locked play feature: subscribe opens VipActivity tagged with the same source
     * string used for the ad placement, and watch-ad calls showRewardedAd. The title comes from
     * PlayClickListener.
     */
    final void showRewardDialog(String title) {
        new AdOrVipDialog(this, title, true, "BeatPracticeActivity_play") {
            @Override
            public void onSubscribeClick() {
                Intent intent = new Intent(BeatPracticeActivity.this, VipActivity.class);
                intent.putExtra(VipActivity.PATH_SOURCE_KEY, "BeatPracticeActivity_play");
                BeatPracticeActivity.this.startActivity(intent);
            }

            @Override
            public void onWatchAdClick() {
                BeatPracticeActivity.this.showRewardedAd();
            }
        }.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleWrapper before the activity loads any resources, so
        // everything it loads comes from the wrapped context.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation request is made before super.onCreate and before the layout is inflated.
        if (BaseActivity.isLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        binding
                = ActivityBeatPracticeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.closeButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BeatPracticeActivity.this.finish();
                    }
                });

        // Play clicks are routed through PlayClickListener, which checks VIP or unlock status
        // before calling back into togglePlay.
        binding.playButton
                .setOnClickListener(new PlayClickListener(this));

        // 初始化拍子布局
        binding.beatLayout
                .applyStoredPattern(BeatPattern.NOTE_4, 4, 60);

        // Both pickers are set up after the stored pattern is applied, since their labels read
        // beat count and BPM from the layout.
        setupBpmPicker();
        setupBeatPicker();

        EventTracker.trackEvent(MApplocation
                .getInstance(), "beat_prac_ac_show", "detail");

        // The first-run guide is attached last, on top of the beats container, once the content
        // view exists.
        BeatPracticeGuideView.showIfFirstRun(binding.beatsContainer);
    }

    @Override
    protected void onDestroy() {
        // Stops the layout and PlaybackSession when the screen is destroyed so the session is not
        // left running; the null checks skip this if the binding was never inflated.
        if (binding != null && binding.beatLayout != null) {
            setPlaying(false);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restores the layout's saved state each time the screen becomes visible; paired with
        // saveState in onStop.
        binding
                .beatLayout
                .restoreState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves whenever the screen leaves view, which also happens before destruction, so the
        // next onStart has state to restore.
        binding
                .beatLayout
                .saveState();
    }


    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        int t = evt.getAction();
        // Activity.onTouchEvent receives only touches that no view consumed, so a press on empty
        // space closes both pickers; the event still goes to the superclass.
        if (t == MotionEvent.ACTION_DOWN) {

            binding
                    .bpmPicker
                    .setVisibility(View.INVISIBLE);

            binding
                    .beatCountPicker
                    .setVisibility(View.INVISIBLE);
        }
        return super.onTouchEvent(evt);
    }
}
