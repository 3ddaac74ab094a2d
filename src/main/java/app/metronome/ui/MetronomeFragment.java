/*
 * Changes to tempo, beat count, accents or subdivision are saved to prefs. While playing they are
 * also pushed to the shared MetronomeManager as a new bpm or Cycle. setPlaying resets the beat and
 * bar counters, builds the Cycle from the beat buttons, attaches tickListener and plays. Each tick
 * is posted to a main-thread handler that lights the current beat. The play state lives in the
 * ViewModel's LiveData and is changed only through showPlaying, which both the play button and the
 * local play/pause broadcasts reach. That one method starts or stops the per-second practice
 * counter and the warm-up. EventBus registration spans onCreate to onDestroy, while the countdown
 * callback and broadcast receiver span only the view's life.
 */
package app.metronome.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.Model.AccuracyBean;
import com.example.liusheng.metronome.Model.BeatMusicBean;
import com.example.liusheng.metronome.Model.BpmMessage;
import com.example.liusheng.metronome.Model.Cycle;
import com.example.liusheng.metronome.Model.HistoryModel;
import com.example.liusheng.metronome.Model.MessageEvent;
import com.example.liusheng.metronome.Model.PlayTimesEvent;
import com.example.liusheng.metronome.Model.WarmUpBean;
import com.example.liusheng.metronome.Model.XiaoJieJiShuMessage;
import com.example.liusheng.metronome.View.BeatBtn;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.home.combinedBeat.IntroductionFormActivity;
import com.example.liusheng.metronome.home.combinedBeat.NumberInputDialog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import ad.aggregate.AdAggregator;
import app.binding.CustomizeTimeBinding;
import app.binding.TimeDialogBinding;
import ads.AdCallback;
import app.core.PrefsHelper;
import app.core2.BeatEvent;
import app.core2.BeatListener;
import app.core2.CycleFactory;
import app.core2.MetronomeManager;
import app.ui.setting.HistoryProvider;
import app.ui.setting.SettingFragment;
import app.util.CountdownTimer;
import app.util.FileStorage;
import app.util.PrefsManager;
import app.util.PresetHistory;
import app.util.TorchController;
import app.vip.AdOrVipDialog;
import pub.devrel.easypermissions.EasyPermissions;
import settings.SettingsStore;
import ui.SubdivisionHelper;
import ui.guide.TapUserGuideDialog;

/**
 * The main metronome page: tempo, beats per bar with their accents, subdivision, play/stop through
 * MetronomeManager, tap tempo, warm-up, timer, bar counter and saved settings ("my music").
 */
public class MetronomeFragment extends Fragment implements BeatMusicAdapter.BeatMusicItemListener, View.OnClickListener,
        EasyPermissions.PermissionCallbacks, View.OnTouchListener, HistoryProvider {

    /**
     * The seek bar spans 0..380, and progress p means p + 20 bpm.
     */
    public static final int MIN_BPM = 20;
    public static final int MAX_BPM = 400;
    /**
     * File in app storage that holds the saved "my music" list, read and written whole through
     * FileStorage.
     */
    static final String MUSIC_FILE = "newData_Music.txt";

    Activity activity;
    TextView beatText, startBpmText, maxBpmText, addBpmText, periodText;
    /**
     * Warm-up defaults: start at 80, add 5 each period, stop at 160. They are replaced by the
     * saved "warm_up" JSON when the warm-up dialog opens.
     */
    int warmUpStartBpm = 80, warmUpMaxBpm = 160, addBpm = 5;
    /** Index of the subdivision pattern (0..14), the "currentPosition" pref. */
    int noteType;
    ArrayList<BeatBtn> beatButtons = new ArrayList<>();
    AccuracyBean rhythmConfig = new AccuracyBean();
    MetronomeViewModel viewModel;
    /** The "my music" list. */
    Dialog dialog;

    TextView bpmText, bpmDescText, barCountText, countdownText;
    ImageView playBtn;
    View countdownLayout;
    SeekBar seekBar;
    LinearLayout beatLayout;
    int bpm = 120;
    /**
     * -1 means no beat is lit yet. setPlaying resets it on each start.
     */
    private int beatIndex = -1;
    private long barCount;
    /**
     * True from startWarmUp until a stop, a toggle, or the step that would pass the maximum.
     */
    private boolean warmUpRunning;
    /**
     * Row of musics picked in the list. It is kept across the rewarded ad so applySelectedMusic
     * can use it afterwards; -1 means none.
     */
    private int selectedMusic = -1;
    private List<BeatMusicBean> musics = new ArrayList<>();
    private BeatMusicAdapter musicAdapter;
    /**
     * Three separate tap histories, so taps for the warm-up start, the warm-up maximum and the
     * page tempo never mix.
     */
    private final List<Long> startTaps = new ArrayList<>();
    private final List<Long> maxTaps = new ArrayList<>();
    private final List<Long> pageTaps = new ArrayList<>();
    /**
     * Main-looper handler for all timed page work: practice ticks, warm-up steps and torch-off.
     * onDestroy removes everything posted to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Adds each second played to the day's practice time ("xulianjishi") that the training tab shows. */
    private final Runnable practiceTicker = new Runnable() {
        @Override
        public void run() {
            // Reads the stored total, adds one second and writes it back. The false flag marks a
            // running update; showPlaying sends true on stop.
            int total = (Integer) PrefsManager.getInstance().get("xulianjishi", 0) + 1;
            PrefsManager.getInstance().put("xulianjishi", total);
            EventBus.getDefault().post(new PlayTimesEvent(total, false));
            // Re-posts itself every second until showPlaying removes it.
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable warmUpStep = new Runnable() {
        @Override
        public void run() {
            // Stops before overshooting. With bpm 155, a step of 5 and a maximum of 160, the step
            // goes to 160. At 160 the next value, 165, is above 160, so the warm-up ends.
            if (bpm + addBpm > warmUpMaxBpm) {
                warmUpRunning = false;
                return;
            }
            setBpm(bpm + addBpm);
            // The period is read again at each step, so an edited period applies from the next
            // step on.
            handler.postDelayed(this, periodMillis());
        }
    };

    private final CountdownTimer.Listener countdownListener = new CountdownTimer.Listener() {
        @Override
        public void onTick(long remainingTime) {
            showCountdown(remainingTime);
        }

        @Override
        public void onRemaining(long remainingSeconds) {
            showCountdown(remainingSeconds);
        }

        @Override
        public void onFinish() {
            // When the timer ends, the countdown is hidden and playback stops. The null check
            // covers a callback that arrives before the view exists.
            if (countdownLayout != null) countdownLayout.setVisibility(View.GONE);
            setPlaying(false);
        }
    };

    /**
     * Posted 100 ms after each flash.
     */
    private final Runnable torchOff = () -> TorchController.getInstance().turnOff();

    /** Lights the current beat (type 0) and shows its bar. */
    private final BeatListener tickListener = new BeatListener() {
        @Override
        public void onBeat(BeatEvent event) {
            // The engine's call is moved onto the main handler because onTick changes views.
            handler.post(() -> onTick(event));
        }
    };

    /** MetronomeManager tells play and pause from anywhere (the notification too). */
    private final BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than play counts as pause. The page is redrawn only when the
            // broadcast state differs from the ViewModel's.
            boolean playing = "action_xx_play".equals(intent.getAction());
            if (playing != viewModel.isPlaying()) showPlaying(playing);
        }
    };

    public static class MetronomeViewModel extends ViewModel {
        /**
         * Starts as false. isPlaying also treats a null value as not playing.
         */
        final MutableLiveData<Boolean> playing = new MutableLiveData<>(false);

        public boolean isPlaying() {
            return Boolean.TRUE.equals(playing.getValue());
        }
    }

    public int getLayoutResId() {
        return AppResources.layout.fragment_metronome;
    }

    public boolean handlesBack() {
        return false;
    }

    public boolean isBackHandled() {
        return handlesBack();
    }

    public void refreshProVisibility() {
    }

    /** MainActivity hands the settings page over; it reads the current setting through getHistory(). */
    public void setMetronomeListener(SettingFragment settingFragment) {
        // The settings page keeps this fragment as its HistoryProvider.
        settingFragment.setHistoryModel(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Scoped to this fragment and built through NewInstanceFactory with its no-argument
        // constructor, so the play state outlives configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MetronomeViewModel.class);
        // The committed subdivision. The dialog's preview key "currentPosition" is kept
        // separately.
        noteType = (Integer) PrefsHelper.get(activity, "currentSelect", 0);
        // Takes the starting tempo from the shared engine, not from a pref.
        bpm = MetronomeManager.getInstance().getBpm();
        // Unregistered only in onDestroy, so EventBus messages keep arriving while the view is
        // destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bpmText = view.findViewById(AppResources.id.bpmText);
        bpmDescText = view.findViewById(AppResources.id.tv_bpm_desc);
        beatText = view.findViewById(AppResources.id.paihao);
        beatLayout = view.findViewById(AppResources.id.jiepai_view);
        playBtn = view.findViewById(AppResources.id.playBtn);
        seekBar = view.findViewById(AppResources.id.sbBar);
        barCountText = view.findViewById(AppResources.id.tv_xiaojie_jishu);
        countdownLayout = view.findViewById(AppResources.id.countdown_ll);
        countdownText = view.findViewById(AppResources.id.countdown_tv);
        // Ids missing from the inflated layout return null and are skipped by the check below.
        int[] clickable = {AppResources.id.playBtn, AppResources.id.bpmText, AppResources.id.jia1Btn, AppResources.id.jian1Btn,
                AppResources.id.jia2Btn, AppResources.id.jian2Btn, AppResources.id.paihao, AppResources.id.xifenjiepai,
                AppResources.id.btnBpmPrompt, AppResources.id.tv_speed, AppResources.id.tvTimer, AppResources.id.countdown_close,
                AppResources.id.btnSave, AppResources.id.yueputext, R.id.tv_beat_combination};
        for (int id : clickable) {
            View v = view.findViewById(id);
            if (v != null) v.setOnClickListener(this);
        }
        // Progress 0..380 maps to 20..400 bpm.
        seekBar.setMax(MAX_BPM - MIN_BPM);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags change the tempo. setBpm's own setProgress arrives with fromUser
                // false, so the two never loop.
                if (fromUser) setBpm(progress + MIN_BPM);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Signature text such as "4/4". Its numerator decides how many beat buttons are built;
        // buildCycle later reads its denominator.
        String beat = (String) PrefsHelper.get(activity, "paihao", "4/4");
        beatText.setText(beat);
        rhythmConfig.setBeat(beat);
        onBeatCountChanged(TempoUtils.parseBeatsNumerator(beat));
        // Clamps the tempo and fills the text, description and seek bar. The engine is restarted
        // only if the ViewModel already says playing.
        setBpm(bpm);
        boolean showBars = (Boolean) PrefsHelper.get(activity, "xiaojiejishu", false);
        barCountText.setVisibility(showBars ? View.VISIBLE : View.GONE);
        // The countdown callback and the receiver are both undone in onDestroyView, tying them to
        // the view's lifetime.
        CountdownTimer.getInstance().registerCallback(countdownListener);
        IntentFilter filter = new IntentFilter("action_xx_play");
        filter.addAction("action_xx_pause");
        LocalBroadcastManager.getInstance(activity).registerReceiver(playStateReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        CountdownTimer.getInstance().unregisterCallback(countdownListener);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(playStateReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the engine if it is still running, then gives the engine a null listener in place
        // of tickListener.
        if (viewModel.isPlaying()) setPlaying(false);
        MetronomeManager.getInstance().startWithListener(null);
        // Drops any pending practice tick, warm-up step or torch-off.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ---- play / stop ----

    public void setPlaying(boolean playing) {
        MetronomeManager manager = MetronomeManager.getInstance();
        if (playing) {
            // Counters are reset before the start. Cycle and bpm are set before the listener is
            // attached and play is called, so the first beat already uses them.
            barCount = 0;
            beatIndex = -1;
            manager.setCycleAndBpm(buildCycle(), bpm);
            manager.startWithListener(tickListener);
            manager.play();
        } else {
            // Stopping only stops the engine. showPlaying then clears the beat lights and the
            // warm-up.
            manager.stop();
        }
        showPlaying(playing);
    }

    /** The play state as the page shows and counts it; the notification's play/pause ends here too. */
    void showPlaying(boolean playing) {
        // Removing the ticker first keeps at most one queued, even when the same state is shown
        // twice.
        handler.removeCallbacks(practiceTicker);
        if (playing) {
            handler.postDelayed(practiceTicker, 1000);
        } else {
            handler.removeCallbacks(warmUpStep);
            warmUpRunning = false;
            // Posts the final practice total with true once playback stops.
            EventBus.getDefault().post(new PlayTimesEvent((Integer) PrefsManager.getInstance().get("xulianjishi", 0), true));
            for (BeatBtn b : beatButtons) b.setBeating(false);
        }
        // LiveData.setValue must run on the main thread. Clicks, main-handler posts and
        // LocalBroadcastManager receivers all run there.
        viewModel.playing.setValue(playing);
        // showPlaying can run before the view exists or after it is gone, so the button may be
        // null.
        if (playBtn != null) playBtn.setImageResource(playing ? AppResources.drawable.music_icon_stop : AppResources.drawable.music_icon_paly);
    }

    Cycle buildCycle() {
        // The denominator becomes the note value, for example 8 for "6/8". CycleFactory combines
        // it with the beat buttons, including their file types.
        int note = TempoUtils.parseBeatsDenominator(beatText.getText().toString());
        return CycleFactory.createCycle(beatButtons, note);
    }

    /** A new cycle (accents, beats, subdivision, sound) is heard from the next bar. */
    private void applyCycle() {
        Cycle cycle = buildCycle();
        MetronomeManager.getInstance().setCycle(cycle);
    }

    void onTick(BeatEvent event) {
        // Only type 0, a beat, updates the page. Beat data and bar-end ticks are ignored here.
        if (event.type == 0) {
            int n = beatButtons.size();
            // With no buttons there is nothing to light, and this also avoids taking a remainder
            // by zero.
            if (n == 0) return;
            // Wraps the engine's index onto the buttons. For example, index 5 with 4 buttons
            // lights button 1.
            beatIndex = event.beatIndex % n;
            for (int i = 0; i < n; i++) beatButtons.get(i).setBeating(i == beatIndex);
            barCount = event.bar;
            barCountText.setText(String.valueOf(barCount));
            // the settings' flash and vibrate switches act on each beat
            if ((Boolean) PrefsHelper.get(activity, "shanguangdeng", false)) {
                TorchController.getInstance().turnOn(activity);
                handler.removeCallbacks(torchOff);
                handler.postDelayed(torchOff, 100);
            }
            if ((Boolean) PrefsHelper.get(activity, "zhengdong", false)) {
                // Vibrates on each beat while the vibrate setting is on.
                TorchController.getInstance().vibrate(activity, 50);
            }
        }
    }

    // ---- tempo ----

    void setBpm(int value) {
        // Every tempo path (buttons, seek bar, dialog, taps, warm-up, presets) passes through this
        // clamp. For example, 410 becomes 400 and 15 becomes 20.
        bpm = Math.max(MIN_BPM, Math.min(MAX_BPM, value));
        bpmText.setText(String.valueOf(bpm));
        bpmDescText.setText(TempoUtils.tempoName(bpm));
        // The seek bar is kept at bpm - 20.
        seekBar.setProgress(bpm - MIN_BPM);
        rhythmConfig.setBpm(bpm);
        MetronomeManager.getInstance().setBpm(bpm);
        // The engine times its beats when it starts, so a running metronome restarts on the new tempo.
        if (viewModel.isPlaying()) MetronomeManager.getInstance().play();
    }

    int getBpm() {
        return bpm;
    }

    // ---- beats, note value, subdivision ----

    public void onBeatCountChanged(int count) {
        // Rebuilds every button from scratch. Accents set on the old buttons are lost: the first
        // button gets file type 3 and the rest type 1.
        beatButtons.clear();
        beatLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            BeatBtn btn = new BeatBtn(activity, 1);
            btn.setFileType(i == 0 ? 3 : 1);
            btn.setOnClickListener(this);
            beatButtons.add(btn);
            // Zero width with weight 1 spreads the buttons evenly across the row.
            beatLayout.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void refreshBeatViews() {
        // Saves the signature for later opens. While playing, it also sends the engine the
        // matching cycle.
        PrefsHelper.put(activity, "paihao", beatText.getText().toString());
        if (viewModel.isPlaying()) applyCycle();
    }

    /** Keeps the accents; only the beat lights go out (and the accents are reset when asked). */
    public void resetBeatViews(boolean resetAccents) {
        for (int i = 0; i < beatButtons.size(); i++) {
            BeatBtn b = beatButtons.get(i);
            if (resetAccents) b.setFileType(i == 0 ? 3 : 1);
            b.setBeating(false);
        }
    }

    /** Previews a subdivision pattern picked in the dialog. */
    public void onMusicalNoteChanged(int index) {
        // Writes only the preview key. noteType and "currentSelect" are left unchanged until
        // applyNoteType.
        PrefsHelper.put(activity, "currentPosition", index);
        if (viewModel.isPlaying()) applyCycle();
    }

    /** Sets the subdivision pattern as the page's own (Cancel in the dialog brings it back). */
    public void applyNoteType(int index) {
        // Writes both keys, so the preview and the committed choice agree afterwards.
        noteType = index;
        PrefsHelper.put(activity, "currentSelect", index);
        PrefsHelper.put(activity, "currentPosition", index);
        if (viewModel.isPlaying()) applyCycle();
    }

    /** The dialog previews patterns in "currentPosition"; OK commits one to "currentSelect". */
    void openBeatDialog() {
        // Re-reads the committed value, so a preview left by a cancelled dialog is not used as the
        // starting pattern.
        noteType = (Integer) PrefsHelper.get(activity, "currentSelect", 0);
        new BeatNotesDialog(activity, beatText.getText().toString(), noteType, true, new BeatDialogListener(this)).show();
    }

    // ---- tap tempo ----

    /** Tap intervals averaged to a bpm: "*", "**", "***" for the first three taps, then digits. */
    String computeTapBpm(boolean isMax) {
        return tapBpm(isMax ? maxTaps : startTaps);
    }

    private String tapBpm(List<Long> taps) {
        long now = SystemClock.uptimeMillis();
        // A gap of more than 2 s since the last tap starts a new series.
        if (!taps.isEmpty() && now - taps.get(taps.size() - 1) > 2000) taps.clear();
        taps.add(now);
        // Fewer than four taps give one star per tap: 1 tap shows "*", 3 taps show "***".
        if (taps.size() < 4) {
            return "***".substring(0, taps.size());
        }
        // Keeps at most the last eight taps (seven intervals), so the estimate follows tempo
        // changes.
        if (taps.size() > 8) taps.remove(0);
        // If every kept tap falls in the same millisecond, span is 0. The division then gives
        // infinity, Math.round returns Long.MAX_VALUE, and isValidBpm rejects it.
        long span = taps.get(taps.size() - 1) - taps.get(0);
        // bpm = 60000 × intervals / span. For example, four taps 500 ms apart span 1500 ms and
        // give 60000 × 3 / 1500 = 120.
        return String.valueOf(Math.round(60000.0 * (taps.size() - 1) / span));
    }

    /**
     * Star strings, numbers too large for an int and values outside 20..400 all return false.
     */
    boolean isValidBpm(String value) {
        try {
            int v = Integer.parseInt(value);
            return v >= MIN_BPM && v <= MAX_BPM;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    void onPageTap() {
        // While the tap guide is due, a tap only shows the guide and is not counted.
        if (TapUserGuideDialog.shouldShow() && getActivity() != null) {
            TapUserGuideDialog.show(getActivity(), new TapUserGuideDialog.StartListener() {
                @Override
                public void onStart() {
                }
            });
            return;
        }
        String result = tapBpm(pageTaps);
        // An invalid result shows the stars during the first taps. Otherwise the text falls back
        // to the current tempo.
        if (isValidBpm(result)) setBpm(Integer.parseInt(result));
        else bpmText.setText(result.startsWith("*") ? result : String.valueOf(bpm));
    }

    // ---- warm-up ----

    void onWarmUpValuesChanged() {
        // Stored as JSON under "warm_up". The numbers are kept as strings, and openWarmUpDialog
        // parses them back.
        WarmUpBean bean = new WarmUpBean();
        bean.setStartBpm(String.valueOf(warmUpStartBpm));
        bean.setMaxBpm(String.valueOf(warmUpMaxBpm));
        bean.setAddBpm(String.valueOf(addBpm));
        bean.setPeriod(periodText.getText().toString());
        PrefsHelper.put(activity, "warm_up", new Gson().toJson(bean));
    }

    private long periodMillis() {
        // The period's parsed value is taken as seconds and converted to milliseconds, with at
        // least 1 s. For example, 30 gives 30000, and 0 still waits 1000.
        return Math.max(1, TempoUtils.parseMinuteSecond(periodText.getText().toString())) * 1000L;
    }

    void prepareWarmUp() {
        // Cancels any pending step, so a restart never leaves two step chains running.
        handler.removeCallbacks(warmUpStep);
        setBpm(warmUpStartBpm);
    }

    void startWarmUp() {
        warmUpRunning = true;
        // The first step waits one full period at the start tempo.
        handler.postDelayed(warmUpStep, periodMillis());
    }

    void toggleWarmUp() {
        if (warmUpRunning) {
            handler.removeCallbacks(warmUpStep);
            warmUpRunning = false;
        } else {
            prepareWarmUp();
            startWarmUp();
        }
    }

    void openWarmUpDialog() {
        View v = LayoutInflater.from(activity).inflate(AppResources.layout.dialog_aquecer, null);
        // The "{}" default parses to an object with null fields, so the defaults above are kept.
        WarmUpBean saved = new Gson().fromJson((String) PrefsHelper.get(activity, "warm_up", "{}"), WarmUpBean.class);
        // Only the start value is checked. The three numbers are always written together by
        // onWarmUpValuesChanged.
        if (saved.getStartBpm() != null) {
            warmUpStartBpm = Integer.parseInt(saved.getStartBpm());
            warmUpMaxBpm = Integer.parseInt(saved.getMaxBpm());
            addBpm = Integer.parseInt(saved.getAddBpm());
        }
        // These fields point at this dialog's views until the next open replaces them.
        // periodMillis reads periodText, which is set only here.
        startBpmText = v.findViewById(AppResources.id.centertime1);
        maxBpmText = v.findViewById(AppResources.id.centertime2);
        addBpmText = v.findViewById(AppResources.id.centertime3);
        periodText = v.findViewById(AppResources.id.centertime4);
        startBpmText.setText(String.valueOf(warmUpStartBpm));
        maxBpmText.setText(String.valueOf(warmUpMaxBpm));
        addBpmText.setText(String.valueOf(addBpm));
        periodText.setText(saved.getPeriod() != null ? saved.getPeriod() : TempoUtils.formatMinuteApostrophe(30));
        startBpmText.setOnClickListener(new RightCountClickListener(this));
        maxBpmText.setOnClickListener(new MaxCountClickListener(this));
        addBpmText.setOnClickListener(new LeftCountClickListener(this));
        periodText.setOnClickListener(new BeatPickerClickListener(this));
        // One listener instance serves the start-tap, maximum-tap and start buttons.
        ControlClickListener control = new ControlClickListener(this);
        v.findViewById(AppResources.id.startTap).setOnClickListener(control);
        v.findViewById(AppResources.id.maxTap).setOnClickListener(control);
        v.findViewById(AppResources.id.startBtn).setOnClickListener(control);
        Dialog warmUp = new AlertDialog.Builder(activity).setView(v).create();
        warmUp.show();
    }

    // ---- timer ----

    void startCountdown(long seconds) {
        // Zeroes the stored start time before the timer starts. Closing the countdown zeroes it as
        // well.
        SettingsStore.getInstance().putLong("start_time", 0L);
        CountdownTimer.getInstance().start(seconds);
        // Starts playback only if it is not already running, so a running bar count is not reset.
        if (!viewModel.isPlaying()) setPlaying(true);
    }

    private void showCountdown(long seconds) {
        if (countdownLayout == null) return;
        countdownLayout.setVisibility(View.VISIBLE);
        countdownText.setText(TempoUtils.formatMinutesSeconds((int) seconds));
    }

    // ---- my music and presets ----

    /** The saved settings live in the file the old page kept them in. */
    @SuppressWarnings("unchecked")
    private List<BeatMusicBean> loadMusics() {
        // A null result becomes an empty list, so callers can always add to it.
        List<BeatMusicBean> list = (List<BeatMusicBean>) FileStorage.readObject(activity, MUSIC_FILE);
        return list != null ? list : new ArrayList<>();
    }

    private void storeMusics() {
        // Writes a fresh ArrayList copy of musics.
        FileStorage.writeObject(activity, MUSIC_FILE, new ArrayList<>(musics));
    }

    @Override
    public HistoryModel getHistory() {
        // Snapshot of the page: tempo, signature, button count, each button's file type in order,
        // and the committed subdivision.
        HistoryModel model = new HistoryModel();
        model.setBpmValue(bpm);
        model.setPaihaoText(beatText.getText().toString());
        model.setBeatNum(beatButtons.size());
        List<Integer> types = new ArrayList<>();
        for (BeatBtn b : beatButtons) types.add(b.getFileType());
        model.setBtnTypes(types);
        model.setXifenNum(noteType);
        return model;
    }

    /** Loads a saved or built-in setting into the page and plays it. */
    void applyHistory(HistoryModel model) {
        // Order matters. The buttons are rebuilt from the signature before their types are copied,
        // and the tempo is set before setPlaying builds the cycle from them.
        beatText.setText(model.getPaihaoText());
        rhythmConfig.setBeat(model.getPaihaoText());
        onBeatCountChanged(TempoUtils.parseBeatsNumerator(model.getPaihaoText()));
        List<Integer> types = model.getBtnTypes();
        // Copies only as many types as both lists hold. Extra buttons keep their defaults and
        // extra types are dropped.
        for (int i = 0; types != null && i < types.size() && i < beatButtons.size(); i++) beatButtons.get(i).setFileType(types.get(i));
        applyNoteType(model.getXifenNum());
        PrefsHelper.put(activity, "paihao", model.getPaihaoText());
        setBpm(model.getBpmValue());
        // Always starts playback, which also resets the bar count.
        setPlaying(true);
    }

    void openMusicDialog() {
        View v = LayoutInflater.from(activity).inflate(AppResources.layout.diaog_mymusic, null);
        // Reloads from the file on each open, so the list shows the latest saves.
        musics = loadMusics();
        RecyclerView myMusic = v.findViewById(AppResources.id.myMusicRecy);
        myMusic.setLayoutManager(new LinearLayoutManager(activity));
        musicAdapter = new BeatMusicAdapter(activity);
        musicAdapter.setItemListener(this);
        musicAdapter.setData(musics);
        myMusic.setAdapter(musicAdapter);
        RecyclerView presets = v.findViewById(AppResources.id.myYuePuRecy);
        presets.setLayoutManager(new LinearLayoutManager(activity));
        HistoryAdapter presetAdapter = new HistoryAdapter(activity);
        List presetList = PresetHistory.presets();
        presetAdapter.setData(presetList);
        // The dialog field is assigned below before the list is shown, so it is set by the time
        // any row is tapped.
        presetAdapter.setItemListener(position -> {
            dialog.dismiss();
            applyHistory((HistoryModel) presetList.get(position));
        });
        presets.setAdapter(presetAdapter);
        dialog = new AlertDialog.Builder(activity).setView(v).create();
        dialog.show();
    }

    void saveMusic(String name) {
        // Reloads before adding, then writes the whole list back with the new entry at the end.
        musics = loadMusics();
        BeatMusicBean bean = new BeatMusicBean();
        HistoryModel current = getHistory();
        bean.setMusicName(name);
        bean.setBpmValue(current.getBpmValue());
        bean.setPaihaoText(current.getPaihaoText());
        bean.setBeatNum(current.getBeatNum());
        bean.setBtnTypes(current.getBtnTypes());
        bean.setXifenNum(noteType);
        // The icon is picked by noteType from the signature's icon array, so noteType must be a
        // valid index into it.
        bean.setXifenimageid(new SubdivisionHelper().getSubdivisionIcons(current.getPaihaoText())[noteType]);
        musics.add(bean);
        storeMusics();
    }

    void openSaveDialog() {
        EditText input = new EditText(activity);
        // The suggested name is the signature and tempo, for example "4/4 120".
        input.setText(beatText.getText() + " " + bpm);
        new AlertDialog.Builder(activity).setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> saveMusic(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    void applySelectedMusic() {
        // Ignores an unset choice (-1) or a row index that is no longer in the list.
        if (selectedMusic < 0 || selectedMusic >= musics.size()) return;
        BeatMusicBean bean = musics.get(selectedMusic);
        HistoryModel model = new HistoryModel();
        model.setBpmValue(bean.getBpmValue());
        model.setPaihaoText(bean.getPaihaoText());
        model.setBtnTypes(bean.getBtnTypes());
        // The beat count is not copied, because applyHistory rebuilds the buttons from the
        // signature.
        model.setXifenNum(bean.getXifenNum());
        applyHistory(model);
    }

    @Override
    public void onPlayClick(int position) {
        selectedMusic = position;
        // Remembers the row for applySelectedMusic, then passes the click to RewardAdClickListener
        // with the page's view.
        new RewardAdClickListener(this).onClick(getView());
    }

    @Override
    public void onShareClick(int position) {
        BeatMusicBean bean = musics.get(position);
        // Shares plain text such as "Practice 4/4 120 BPM".
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, bean.getMusicName() + " " + bean.getPaihaoText() + " " + bean.getBpmValue() + " BPM");
        startActivity(Intent.createChooser(send, bean.getMusicName()));
    }

    @Override
    public void onRenameClick(int position) {
        EditText input = new EditText(activity);
        input.setText(musics.get(position).getMusicName());
        new AlertDialog.Builder(activity).setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Renames in memory, writes the whole list back, then redraws the rows.
                    musics.get(position).setMusicName(input.getText().toString());
                    storeMusics();
                    musicAdapter.notifyDataSetChanged();
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void onDeleteClick(int position) {
        // Removes by index, then saves and redraws. The shown list and the file stay in step.
        musics.remove(position);
        storeMusics();
        musicAdapter.notifyDataSetChanged();
    }

    /** The rewarded ad (or VIP) unlocks what opened it: "MusicDialog" applies the chosen music. */
    void showRewardedAdDialog(String msg, String source) {
        new AdOrVipDialog(requireActivity(), msg, true, source) {
            @Override
            public void onSubscribeClick() {
                Intent intent = new Intent(requireActivity(), VipActivity.class);
                intent.putExtra(VipActivity.PATH_SOURCE_KEY, source);
                startActivity(intent);
            }

            @Override
            public void onWatchAdClick() {
                // The placement name joins "metronome_f_" with the source, for example
                // "metronome_f_MusicDialog".
                AdAggregator.getInstance().showFirstLoadedRewardAd(requireActivity(), "metronome_f_" + source, new AdCallback() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdFailed(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onAdProgress(int progress) {
                        // Only the "MusicDialog" source has an unlock action here. It closes the
                        // music list, then applies the remembered row.
                        if ("MusicDialog".equals(source)) {
                            if (dialog != null) dialog.dismiss();
                            applySelectedMusic();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            }
        }.show();
    }

    // ---- events from the rest of the app ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarMessage(XiaoJieJiShuMessage message) {
        // Type 2 shows or hides the bar counter. Type 1 resends the cycle while playing. Other
        // types are ignored.
        if (message.getMessageType() == 2) {
            barCountText.setVisibility(message.isIfShow() ? View.VISIBLE : View.GONE);
        } else if (message.getMessageType() == 1 && viewModel.isPlaying()) {
            applyCycle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundChanged(MessageEvent event) {
        // A new sound reaches the engine at once only while playing. Otherwise the next setPlaying
        // builds it.
        if (viewModel.isPlaying()) applyCycle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBpmMessage(BpmMessage message) {
        // A BpmMessage carrying 1024 stops a running metronome; any other value is ignored here.
        if (message.bpm == 1024 && viewModel.isPlaying()) setPlaying(false);
    }

    // ---- views ----

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Beat buttons are made in code and carry no layout id, so they are matched by type first.
        // A tap moves the button to its next file type.
        if (v instanceof BeatBtn) {
            ((BeatBtn) v).nextFileType();
            if (viewModel.isPlaying()) applyCycle();
        } else if (id == AppResources.id.playBtn) {
            setPlaying(!viewModel.isPlaying());
        } else if (id == AppResources.id.bpmText) {
            // The dialog is limited to 20..400, and its result goes through setBpm.
            new NumberInputDialog(activity, MIN_BPM, MAX_BPM, this::setBpm).showWithBpm(bpm);
        } else if (id == AppResources.id.jia1Btn) {
            // Steps of ±1 and ±5, each clamped by setBpm. For example, 398 + 5 gives 400.
            setBpm(bpm + 1);
        } else if (id == AppResources.id.jian1Btn) {
            setBpm(bpm - 1);
        } else if (id == AppResources.id.jia2Btn) {
            setBpm(bpm + 5);
        } else if (id == AppResources.id.jian2Btn) {
            setBpm(bpm - 5);
        } else if (id == AppResources.id.paihao || id == AppResources.id.xifenjiepai) {
            openBeatDialog();
        } else if (id == AppResources.id.btnBpmPrompt) {
            onPageTap();
        } else if (id == AppResources.id.tv_speed) {
            openWarmUpDialog();
        } else if (id == AppResources.id.tvTimer) {
            openTimerDialog();
        } else if (id == AppResources.id.countdown_close) {
            // Stops the timer's ticks and zeroes the start time. Playback continues.
            CountdownTimer.getInstance().stopTicking();
            SettingsStore.getInstance().putLong("start_time", 0L);
            countdownLayout.setVisibility(View.GONE);
        } else if (id == AppResources.id.btnSave) {
            openSaveDialog();
        } else if (id == AppResources.id.yueputext) {
            openMusicDialog();
        } else if (id == R.id.tv_beat_combination) {
            startActivity(new Intent(activity, IntroductionFormActivity.class));
        }
    }

    /** Six lengths in two rows (one choice across both), or minutes typed in customize_time. */
    void openTimerDialog() {
        TimeDialogBinding binding = TimeDialogBinding.inflate(LayoutInflater.from(activity));
        Dialog timeDialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        RadioButton[] buttons = {binding.sixButton, binding.tenButton, binding.twentyButton,
                binding.thirtyButton, binding.fortyButton, binding.fiftyButton};
        // minutes[i] belongs to buttons[i]. The six choices are split across two radio groups.
        int[] minutes = {6, 10, 20, 30, 40, 50};
        binding.firstGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Checking a button in one group clears the other, so only one length is chosen. The
            // -1 check skips the callback that clearCheck itself causes.
            if (checkedId != -1) binding.secondGroup.clearCheck();
        });
        binding.secondGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId != -1) binding.firstGroup.clearCheck();
        });
        binding.okButton.setOnClickListener(v -> {
            // With nothing checked, OK does nothing and the dialog stays open.
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i].isChecked()) {
                    timeDialog.dismiss();
                    // For example, the 20-minute button gives 1200 s.
                    startCountdown(minutes[i] * 60L);
                }
            }
        });
        binding.cancelButton.setOnClickListener(v -> timeDialog.dismiss());
        binding.beatRhythmText.setOnClickListener(v -> {
            timeDialog.dismiss();
            openCustomTimeDialog();
        });
        timeDialog.show();
    }

    void openCustomTimeDialog() {
        CustomizeTimeBinding binding = CustomizeTimeBinding.inflate(LayoutInflater.from(activity));
        Dialog customDialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        binding.enterButton.setOnClickListener(v -> {
            String text = binding.inputEditText.getText().toString();
            // Empty or non-positive input keeps the dialog open. For example, 15 starts a 900 s
            // countdown.
            if (text.isEmpty() || Integer.parseInt(text) <= 0) return;
            customDialog.dismiss();
            startCountdown(Integer.parseInt(text) * 60L);
        });
        binding.cancelButton.setOnClickListener(v -> customDialog.dismiss());
        customDialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so touches go on to the view's normal handling.
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into calls to the two permission callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
