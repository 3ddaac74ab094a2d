/*
 * Runs a tap-along rhythm exercise. PatternGenerator builds a row of notes for the current level
 * and round, a horizontal RecyclerView shows them, and two buttons stand for the left and right
 * hand. One Handler drives play with three message codes: 2 counts down 3-2-1, 0 is a timer tick
 * that walks beatIndex forward and marks notes that went untapped, and 1 records a tap on the note
 * at beatIndex. The countdown starts the metronome clicks and an indicator animation lasting
 * totalDuration. When the animation ends, the adapter's pass rate decides whether the next round,
 * a retry or a result dialog follows, and scores go to SettingsStore instances chosen by
 * difficulty.
 */
package com.example.liusheng.metronome.game.rhythm;

import app.util.DailyCheck;
import app.util.DensityUtil;
import app.util.DisplayUtil;
import app.util.EventTracker;
import app.util.SoundPlayer2;
import app.util.StringUtil;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.View.EchelonScoreView;
import com.example.liusheng.metronome.appBase.BaseActivity;
import com.example.liusheng.metronome.game.guide.GuidePrefs;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import rhythm.Note;
import rhythm.NoteAdapter;
import rhythm.PatternGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import settings.SettingsStore;

public class RhythmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Notes of the round being played. The executor thread reads this list while the main thread
     * changes its Note entries, and prepareLevel clears and refills this same object.
     */
    private List<Note> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private NoteAdapter adapter;
    View btnAction0;
    View btnAction1;
    private View btnAction2;
    private ProgressBar progressBar;
    private Animation animation;
    /**
     * Every handled Handler message sets this to true; it is reset on animation end or retry.
     * While it is true, prepareLevel returns without rebuilding the round and taps are accepted.
     */
    private boolean isPlaying;
    private TextView text;
    private TextView text2;
    /**
     * Wall-clock time when the indicator animation started; note offsets and recorded tap times
     * are measured from it.
     */
    private long startTime;
    private int itemWidth;
    private boolean firstResume = true;
    TextView guideText;
    TextView guideStart;
    View guideLeftHand;
    View guideRightHand;
    /**
     * Round within the current level, from 0 to 2. It is also passed to createPattern and shown on
     * progressBar.
     */
    private int progressValue = 0;
    /**
     * Pause in milliseconds before the next round or a retry starts automatically after a round
     * ends.
     */
    private int delayMillis = 2500;
    private TextView tvReadyValue;
    /**
     * Fallback comma-separated list used when no permissionTagJoin value is stored yet.
     */
    private String defaultPermissions = "1,2,3";
    private View imgIndicator;
    private TextView tvRetry;
    private TextView tvGameTitle;
    private String difficulty;
    private int currentLevel;
    private int initialGuan;
    private androidx.appcompat.app.AlertDialog dialog;
    /**
     * Level on which a passed third round shows the completion dialog instead of the level dialog;
     * initViews sets it to 12.
     */
    private int lastGuan;
    private ThreadPoolExecutor executor;
    /**
     * Index of the next note to resolve. It is volatile because the executor's sweep reads it off
     * the main thread.
     */
    volatile int beatIndex = 0;

    /**
     * Each code-2 message lowers countdown from 4 until it equals countdownEnd: 4→3, 3→2 and 2→1
     * show "3", "2" and "1" one second apart. The fourth message sees 1, starts play and puts 4
     * back for the next round.
     */
    int countdownEnd = 1;
    int countdown = 4;
    private PatternGenerator musicForm;

    BeatScheduler beatScheduler;
    private int noteIndex;
    private int noteCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rhythm;
    }

    /**
     * Last step of the first-time guide: restores both buttons to full opacity, hides the guide
     * labels and begins the normal countdown.
     */
    private void resetGuide() {
        btnAction0.setAlpha(1);
        btnAction1.setAlpha(1);
        guideText.setVisibility(View.INVISIBLE);
        guideStart.setVisibility(View.INVISIBLE);
        startCountdown();
    }

    private void clearState() {
    }


    /**
     * All three branches return learn_music_score, so the title suffix is the same for every
     * difficulty.
     */
    private String getLevelTitle() {
        if ("jiandan".equals(difficulty)) {
            return getString(R.string.learn_music_score);
        } else if ("zhongdeng".equals(difficulty)) {
            return getString(R.string.learn_music_score);
        } else
            return getString(R.string.learn_music_score);
    }

    /**
     * First guide step, shown by prepareLevel until MUSIC_PRACTICE is marked done. Both buttons
     * are dimmed to 0.2, and tapping the start label moves to the left-hand step.
     */
    private void showGuideStart() {
        guideLeftHand.setVisibility(View.INVISIBLE);
        guideRightHand.setVisibility(View.INVISIBLE);
        guideStart.setVisibility(View.VISIBLE);
        guideText.setVisibility(View.VISIBLE);
        btnAction0.setAlpha(0.2f);
        btnAction1.setAlpha(0.2f);
        guideStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeftHandGuide();
            }
        });
    }

    /**
     * Records a finished level. currentLevel is appended to the stored permissionTagJoin list
     * unless the string already contains it, the best score per level is kept in the store for the
     * current difficulty, and the latest level and score go to the default store.
     */
    private void saveScore(float calculatedScore) {
        String permissionTag =
                SettingsStore.getInstance("permissionTag").getString("permissionTagJoin", defaultPermissions);
        if (!permissionTag.contains(currentLevel + "")) {
            SettingsStore.getInstance("permissionTag").putString("permissionTagJoin",
                    permissionTag + "," + currentLevel);
        }

        if (difficulty.equals("jiandan")) {
            // Levels are stored zero-based, so level 1 reads and writes "calculatedScore:0". A new
            // score replaces the old one when it is higher or when the stored value is 0.
            float temp = SettingsStore.getInstance("game_level_simple_shipu").getFloat(
                    "calculatedScore:" + (currentLevel - 1), 0f);
            if (temp < calculatedScore || temp == 0) {
                SettingsStore.getInstance("game_level_simple_shipu").putFloat(
                        "calculatedScore:" + (currentLevel - 1), calculatedScore);
            }
        } else if (difficulty.equals("zhongdeng")) {
            float temp = SettingsStore.getInstance("game_level_medium_shipu").getFloat(
                    "calculatedScore:" + (currentLevel - 1), 0f);
            if (temp < calculatedScore || temp == 0) {
                SettingsStore.getInstance("game_level_medium_shipu").putFloat(
                        "calculatedScore:" + (currentLevel - 1), calculatedScore);
            }
        } else {
            float temp = SettingsStore.getInstance("game_level_difficult_shipu").getFloat(
                    "calculatedScore:" + (currentLevel - 1), 0f);
            if (temp < calculatedScore || temp == 0) {
                SettingsStore.getInstance("game_level_difficult_shipu").putFloat(
                        "calculatedScore:" + (currentLevel - 1), calculatedScore);
            }
        }

        // Unlike the per-level keys, these two are overwritten on every call, whatever the score.
        SettingsStore.getDefault().putInt("rhythm_score", currentLevel);
        SettingsStore.getDefault().putFloat("rhythm_score_star", calculatedScore);
    }

    /**
     * Third guide step: dims the left button and highlights the right one. Tapping the right-hand
     * hint plays sound 104, the right button's own sound, before the closing step.
     */
    private void showRightHandGuide() {
        btnAction0.setAlpha(0.2f);
        btnAction1.setAlpha(1f);
        guideLeftHand.setVisibility(View.INVISIBLE);
        guideRightHand.setVisibility(View.VISIBLE);
        guideRightHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer2.playSound(104);
                showChallengeGuide();
            }
        });
    }

    /**
     * Second guide step: highlights the left button. Tapping the hint plays sound 105, the left
     * button's sound, then moves to the right-hand step.
     */
    private void showLeftHandGuide() {
        btnAction0.setAlpha(1.0f);
        guideStart.setVisibility(View.INVISIBLE);
        guideLeftHand.setVisibility(View.VISIBLE);
        guideLeftHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer2.playSound(105);
                showRightHandGuide();
            }
        });
    }

    /**
     * Closing guide step: swaps in the challenge text and marks the guide done, so later
     * prepareLevel calls skip the guide and go straight to startCountdown.
     */
    private void showChallengeGuide() {
        btnAction0.setAlpha(0.2f);
        btnAction1.setAlpha(0.2f);
        guideLeftHand.setVisibility(View.INVISIBLE);
        guideRightHand.setVisibility(View.INVISIBLE);
        guideText.setText(StringUtil.getString2(R.string.great_rhythm_challenge));
        guideStart.setVisibility(View.VISIBLE);
        guideStart.setText(StringUtil.getString2(R.string.go_challenge));
        guideStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetGuide();
            }
        });
        GuidePrefs.markDone(GuidePrefs.GuideKey.MUSIC_PRACTICE);
    }

    /**
     * Percentage of true entries in the adapter's results, truncated toward zero: 7 hits out of 9
     * gives 77.7 and returns 77. An empty list yields 0.0/0, which is NaN and casts to 0.
     */
    private int calcPassRate() {
        double calculatedScore;
        List<Boolean> booleans = adapter.getResults();
        int rate = 0;
        for (Boolean aBoolean : booleans) {
            if (aBoolean)
                ++rate;
        }
        calculatedScore = (rate * 1.0 / booleans.size() * 100);
        return (int) calculatedScore;
    }

    /**
     * Sends the first code-2 message; handleMessage then reschedules itself once a second until
     * the countdown ends.
     */
    private void startCountdown() {
        handler.sendEmptyMessage(2);
    }

    /**
     * Follows the last level's final passing round. It shows and saves the pass rate and offers
     * exit, or a replay that restarts from level 1 on "jiandan" with the round reset to 0.
     */
    public void showCompletedDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_completed_game, null);
        TextView zhunqueduText = (TextView) contentView.findViewById(R.id.zhunqueduText);
        View chongwan = contentView.findViewById(R.id.chongwan);
        Button exitXunlian = (Button) contentView.findViewById(R.id.exit_xunlian);
        exitXunlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        chongwan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                difficulty = "jiandan";
                initialGuan = 1;
                currentLevel = 1;
                progressValue = 0;
                progressBar.setProgress(progressValue);
                tvGameTitle.setText(getResources().getString(R.string.di) + " " + currentLevel + " " + getResources().getString(R.string.guan) + "（" + getLevelTitle() + "）");
                // onAnimationEnd has already cleared isPlaying, so prepareLevel is not blocked
                // here.
                prepareLevel();
            }
        });
        int passRate = calcPassRate();
        zhunqueduText.setText(passRate + "%");
        saveScore(passRate);
        dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setView(contentView)
                .setCancelable(true)
                .create();
        dialog.show();
    }

    /**
     * Decides what follows a finished round. After rounds 0 and 1 no dialog is shown: a rate
     * strictly above scorePerStar advances progressValue, and either way the next pattern is
     * prepared after delayMillis. After round 2, a rate of at least scorePerStar resets the round
     * counter, saves the score and shows the dialog; a lower rate replays round 2.
     */
    public void showLevelDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_game, null);
        TextView zhunqueduText = (TextView) contentView.findViewById(R.id.zhunqueduText);
        View xiayiguan = contentView.findViewById(R.id.xiayiguan);
        View chongwan = contentView.findViewById(R.id.chongwan);


        final View storePingfeng = contentView.findViewById(R.id.storePingfeng);
        storePingfeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the current time makes "state" non-empty, after which the check further
                // down no longer changes this button's visibility.
                SettingsStore.getInstance("game_level_simple_pingfeng").putString("state",
                        System.currentTimeMillis() + "");
            }
        });
        View exitXunlian = contentView.findViewById(R.id.exit_xunlian);

        exitXunlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });


        // Replays the same level from round 0 without changing currentLevel.
        chongwan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressValue = 0;
                progressBar.setProgress(progressValue);
                prepareLevel();
                dialog.dismiss();
            }
        });
        // Advances to the next level from round 0 and refreshes the title before the new pattern
        // is built.
        xiayiguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressValue = 0;
                progressBar.setProgress(progressValue);
                currentLevel++;
                tvGameTitle.setText(getResources().getString(R.string.di) + " " + currentLevel + " " + getResources().getString(R.string.guan) + "（" + getLevelTitle() + "）");
                dialog.dismiss();
                prepareLevel();
            }
        });
        int passRate = calcPassRate();
        if (progressValue < 2) {
            if (passRate > EchelonScoreView.scorePerStar)
                ++progressValue;
            handler.postDelayed(() -> prepareLevel(), delayMillis);
        } else if (!(passRate < EchelonScoreView.scorePerStar)) {
            progressValue = 0;
            zhunqueduText.setText(passRate + "%");
            saveScore(passRate);
            xiayiguan.setVisibility(passRate < EchelonScoreView.scorePerStar ? View.GONE : View.VISIBLE);
            // The rating button's visibility is set only while no "state" is stored, and then it
            // is shown only for a perfect 100.
            if (TextUtils.isEmpty(
                    SettingsStore.getInstance("game_level_simple_pingfeng").getString("state", "")))
                storePingfeng.setVisibility(passRate == 100 ? View.VISIBLE : View.GONE);
            dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setView(contentView)
                    .setCancelable(false)
                    .create();
            dialog.show();
        } else {//不及格
            handler.postDelayed(() -> prepareLevel(), delayMillis);
        }
        // Runs in every branch so the bar shows the round just reached or reset.
        progressBar.setProgress(progressValue);
    }

    /**
     * Plays the metronome clicks for one round on the main thread. stop() is called at animation
     * end and in onStop, and nulling disposable makes repeated calls do nothing.
     */
    private class BeatScheduler {
        private Disposable disposable;

        private void stop() {
            if (disposable != null) {
                disposable.dispose();
                if (!disposable.isDisposed())
                    disposable.dispose();
                disposable = null;
            }
        }

        /**
         * Fires at once and then every totalDuration / 6 ms, with at most 16 ticks, each playing
         * sound id beat; totalDuration 3000 gives a click every 500 ms. Ticks the downstream
         * cannot yet accept are dropped instead of failing the stream.
         */
        public void startBeats(final int beat) {
            disposable = Flowable.interval(0L, musicForm.totalDuration / 6, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .onBackpressureDrop()
                    .take(16L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        public void onTick(Long n) {
                            SoundPlayer2.playSound(beat);
                        }

                        @Override
                        public void accept(Long o) {
                            onTick(o);
                        }
                    });
        }
    }

    @Override
    protected void initViews() {
        guideText = findViewById(R.id.guide_tv_text_bg);
        guideStart = findViewById(R.id.guide_tv_start);
        guideLeftHand = findViewById(R.id.guide_left_hand_click);
        guideRightHand = findViewById(R.id.guide_right_hand_click);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL,
                false));
        adapter = new NoteAdapter(items);
        recyclerView.setAdapter(adapter);
        btnAction0 = findViewById(R.id.btn_Action0);
        btnAction0.setOnClickListener(this);
        btnAction1 = findViewById(R.id.btn_Action1);
        btnAction1.setOnClickListener(this);
        findViewById(R.id.exitBtn).setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        imgIndicator = findViewById(R.id.imgIndicator);
        btnAction2 = findViewById(R.id.btn_Action2);
        btnAction2.setOnClickListener(this);
        text = findViewById(R.id.text);
        text2 = findViewById(R.id.text2);
        tvReadyValue = findViewById(R.id.tvReadyValue);
        tvRetry = findViewById(R.id.tvRetry);
        tvGameTitle = findViewById(R.id.tvGameTitle);
        tvRetry.setOnClickListener(this);
        musicForm = PatternGenerator.getInstance();
        // The pool keeps 3 threads, grows to 5 and queues up to 128 tasks; here it runs only the
        // missed-note sweep of message 0.
        executor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(128));
        lastGuan = 12;
        // Difficulty comes from the "nandu" extra and the level from "guanqia", which defaults to
        // 1.
        difficulty = getIntent().getStringExtra("nandu");
        currentLevel = getIntent().getIntExtra("guanqia", 1);
        initialGuan = currentLevel;
        tvGameTitle.setText(getResources().getString(R.string.di) + " " + currentLevel + " " + getResources().getString(R.string.guan) + "（" + getLevelTitle() + "）");
    }

    @Override
    protected void initData() {
        beatScheduler = new BeatScheduler();
    }

    /**
     * super.onBackPressed runs first; the level reached is then tracked as a "game_note" event.
     * The exit button routes through here, so it is tracked too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Map<String, Object> map = new HashMap<>();
        map.put("currentGuan", currentLevel);
        EventTracker.trackEventMap("game_note", "曲谱-关数", map);
    }

    /**
     * Both hand buttons play their sound on every press, but they send a code-1 tap only once the
     * countdown label is empty and a round is playing. The tap carries the beatIndex at press time
     * and the button id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Action0://左手
            case R.id.btn_Action1://右手
                SoundPlayer2.playSound(v.getId() == R.id.btn_Action0 ? 105 : 104);
                if (!TextUtils.isEmpty(tvReadyValue.getText().toString())) return;
                if (!isPlaying) return;
                Message m = Message.obtain();
                m.arg1 = beatIndex;
                m.obj = v.getId();
                m.what = 1;
                handler.sendMessage(m);
                break;
            case R.id.btn_Action2:
                // Once the animation exists, this first tries to rebuild the pattern; prepareLevel
                // skips that while isPlaying is true.
                if (animation != null) prepareLevel();
                startIndicatorAnimation();
                break;
            case R.id.tvRetry:
                // Clearing isPlaying first is what lets prepareLevel rebuild the round.
                isPlaying = false;
                prepareLevel();
                break;
            case R.id.exitBtn:
                onBackPressed();
                break;
        }
    }

    /**
     * Creates the indicator animation once and reuses it. The duration is reapplied on every start
     * because totalDuration can differ between patterns.
     */
    private void startIndicatorAnimation() {
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(this, R.anim.anim_indicator_line);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                    // The start button stays disabled until onAnimationEnd, and the first timer
                    // tick is delayed by baseDuration.
                    btnAction2.setEnabled(false);
                    startTime = System.currentTimeMillis();
                    Message message = Message.obtain();
                    message.arg1 = beatIndex;
                    message.what = 0;
                    handler.sendMessageDelayed(message, musicForm.baseDuration);
                    imgIndicator.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Ending resets play state, cancels pending timer ticks and stops the clicks
                    // before any dialog reads the pass rate.
                    btnAction2.setEnabled(true);
                    tvRetry.setVisibility(View.VISIBLE);
                    isPlaying = false;
                    imgIndicator.setVisibility(View.INVISIBLE);
                    handler.removeMessages(0);
                    if (beatScheduler != null)
                        beatScheduler.stop();
                    // The completion dialog replaces the level dialog only on the final level (12)
                    // after its last round, when that round passes.
                    if (currentLevel == lastGuan && progressValue == 2
                            && !(calcPassRate() < EchelonScoreView.scorePerStar))
                        showCompletedDialog();
                    else
                        showLevelDialog();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        Log.i("RhythmX", "heetMusicForm.duration" + musicForm.totalDuration);
        animation.setDuration(musicForm.totalDuration);
        imgIndicator.startAnimation(animation);
    }

    /**
     * Saves currentLevel, noteIndex and noteCount under the current difficulty's store. It then
     * drops all pending Handler messages and callbacks, so no tick, countdown step or delayed
     * prepareLevel runs after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (difficulty.equals("jiandan")) {
            SettingsStore.getInstance("game_level_simple_shipu").putInt("lv", currentLevel);
            SettingsStore.getInstance("game_level_simple_shipu").putInt("index", noteIndex);
            SettingsStore.getInstance("game_level_simple_shipu").putInt("num", noteCount);
        } else if (difficulty.equals("zhongdeng")) {
            SettingsStore.getInstance("game_level_medium_shipu").putInt("lv", currentLevel);
            SettingsStore.getInstance("game_level_medium_shipu").putInt("index", noteIndex);
            SettingsStore.getInstance("game_level_medium_shipu").putInt("num", noteCount);
        } else {
            SettingsStore.getInstance("game_level_difficult_shipu").putInt("lv", currentLevel);
            SettingsStore.getInstance("game_level_difficult_shipu").putInt("index", noteIndex);
            SettingsStore.getInstance("game_level_difficult_shipu").putInt("num", noteCount);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        DailyCheck.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearState();
        // Only on the first resume, and only when not already set to landscape, the requested
        // orientation is released to unspecified.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && firstResume) {
            firstResume = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Builds and starts a round whenever the activity resumes without one in progress,
        // including the first launch.
        if (!isPlaying)
            prepareLevel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops only the clicks when the activity leaves the screen; the indicator and Handler
        // messages are left as they are.
        if (beatScheduler != null)
            beatScheduler.stop();
    }

    /**
     * Builds a fresh round for currentLevel and progressValue unless one is in progress. It clears
     * the labels and the note list, rewinds beatIndex, then starts either the countdown or, if
     * MUSIC_PRACTICE is not yet done, the guide.
     */
    protected void prepareLevel() {
        if (isPlaying) return;
        text.setText("");
        text2.setText("");
        items.clear();
        recyclerView.removeAllViews();
        beatIndex = 0;
        // Refills the same list object that was handed to NoteAdapter in initViews.
        items.addAll(musicForm.createPattern(currentLevel, progressValue));
        // The row takes the screen width minus 150 dp, split evenly among the notes. A 1080 px
        // screen at density 3 leaves 1080 - 450 = 630 px, so 7 notes get 90 px each.
        itemWidth = DisplayUtil.getScreenSize(this)[0] - DensityUtil.dpToPx(this, 150);
        adapter.setWidth(itemWidth / items.size());
        tvRetry.setVisibility(View.GONE);
        if (GuidePrefs.isGuideDone(GuidePrefs.GuideKey.MUSIC_PRACTICE)) {
            startCountdown();
        } else
            showGuideStart();
    }

    /**
     * Created on the main thread, so all three message codes are handled there; only the
     * missed-note sweep of code 0 runs on the executor.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message, the countdown included, marks the round as playing, which blocks
            // prepareLevel and lets taps through.
            isPlaying = true;
            Log.e("RhythmX", "handleMessage ==> " + msg.what);
            switch (msg.what) {
                case 2:
                    // Reaching countdownEnd starts the clicks with sound id 0, rearms countdown,
                    // clears the label and starts the indicator animation, whose start schedules
                    // the first code-0 tick.
                    if (countdown == countdownEnd) {
                        if (beatScheduler != null)
                            beatScheduler.startBeats(0);
                        countdown = 4;
                        tvReadyValue.post(new Runnable() {
                            @Override
                            public void run() {
                                tvReadyValue.setText("");
                                startIndicatorAnimation();
                            }
                        });
                    } else {
                        --countdown;
                        tvReadyValue.post(new Runnable() {
                            @Override
                            public void run() {
                                tvReadyValue.setText(String.valueOf(countdown));
                                // The next countdown step is scheduled from the posted runnable,
                                // one second after the label changes.
                                handler.sendEmptyMessageDelayed(2, 1000);
                            }
                        });
                    }
                    break;
                case 0:
                    // Returning without rescheduling ends the tick chain once every note has been
                    // resolved.
                    if (beatIndex >= items.size()) return;
                    final int index = msg.arg1;
                    if (index > items.size() - 1) //已经演奏到最后一个节拍了
                        return;
                    long offset = 0;
                    // Background sweep over every note before beatIndex that still has startTime
                    // -1. Each one is marked missed (index -1, startTime 0), and a row refresh is
                    // posted to the main thread.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < beatIndex; i++) {
                                final int finalI = i;
                                Note item = items.get(i);
                                if (item.getStartTime() == -1) {
                                    item.setIndex(-1);
                                    item.setStartTime(0);
                                    tvGameTitle.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyItemChanged(finalI);
                                            Log.e("RhythmX", "finalI ==> " + finalI);
                                        }
                                    });
                                }
                            }
                        }
                    });
                    Note item = items.get(index);
                    int scaledDuration = (int) (item.getScale() * item.getDuration());
                    // startTime -1 means the note has no tap yet. When its time comes it is marked
                    // missed, beatIndex moves past it, and the next tick waits scale times
                    // duration; scale 0.5 and duration 1000 give 500 ms. Otherwise offset stays 0
                    // and the tick repeats at once.
                    if (item.getStartTime() == -1) {
                        long time = System.currentTimeMillis() - startTime;
                        item.setIndex(-1);
                        item.setStartTime(0);
                        tvGameTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(index);
                            }
                        });
                        beatIndex++;
                        offset = scaledDuration;
                    }
                    Log.e("RhythmX", "counter ==> " + beatIndex);
                    Message message = Message.obtain();
                    message.what = 0;
                    message.arg1 = beatIndex;
                    handler.sendMessageDelayed(message, offset);
                    break;
                // Tap: cancels the pending tick. For a strong note with no tap yet, it stores
                // which hand was used (1 left, 2 right) and the tap time since startTime.
                case 1:
                    if (beatIndex >= items.size()) return;
                    final int index2 = msg.arg1;
                    handler.removeMessages(0);
                    if (index2 > items.size() - 1)
                        return;
                    Note item2;
                    final int clickedActionIndex2 = Integer.parseInt(msg.obj.toString());
                    item2 = items.get(index2);
                    if (item2.isStrong() && item2.getStartTime() == -1) {
                        item2.setIndex(clickedActionIndex2 == R.id.btn_Action0 ? 1 : 2);
                        item2.setStartTime(System.currentTimeMillis() - startTime);
                        tvGameTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(index2);
                            }
                        });
                    }
                    long tmpClock = 0;
                    // The index moves on when the note now has a positive tap time or is not
                    // strong, so a tap on a weak note just skips past it. A strong note already
                    // marked missed has startTime 0 and does not advance here.
                    if (item2.getStartTime() > tmpClock || !item2.isStrong())
                        beatIndex++;
                    long nextOffset;
                    // Once beatIndex has passed the end, the last note is used so the index stays
                    // in range.
                    Note nextItem = items.get(beatIndex < items.size() ? beatIndex : beatIndex-1);
                    nextOffset = nextItem.getOffset();
                    long activityTime = System.currentTimeMillis();
                    // Waits until the next note's offset, measured from startTime: an offset of
                    // 2000 with 1500 ms elapsed gives 500 ms. A late tap gives a negative delay,
                    // which Handler treats as 0, so the tick runs at once.
                    long delay = nextOffset - (activityTime - startTime);
                    Message m = Message.obtain();
                    m.what = 0;
                    m.arg1 = beatIndex;
                    handler.sendMessageDelayed(m, delay);
                    break;
            }
        }
    };
}
