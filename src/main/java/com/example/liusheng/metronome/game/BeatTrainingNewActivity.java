/*
 * Runs one rhythm-training level: the app plays a short random sequence of red and yellow button
 * sounds, and the player repeats it by tapping the two buttons. In game 1 the sequence plays at
 * once and the swinging pointer stays hidden. In other games a metronome pointer swings and ticks
 * before the sequence starts. The first tap of a round starts both prompt views' playback, and
 * when that playback ends the recorded tap buttons and times are scored against the sequence and
 * the beat intervals. Three passing rounds bring up a result dialog, save progress and best score,
 * and let the player retry or move to the next level.
 */
package com.example.liusheng.metronome.game;

import app.util.ActivityHandler;
import app.util.AppUtils;
import app.util.EventTracker;
import app.util.SoundPlayer;
import app.util.SoundPlayer2;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.Model.LevelBean;
import com.example.liusheng.metronome.View.BeatPromptView;
import com.example.liusheng.metronome.View.BeatPromptViewBelow;
import com.example.liusheng.metronome.appBase.BaseActivity;
import com.example.liusheng.metronome.game.guide.GuideListeningImitationView;
import com.example.liusheng.metronome.game.guide.GuideWithBeatView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.util.DensityUtil;
import settings.SettingsStore;

public class BeatTrainingNewActivity extends BaseActivity implements View.OnClickListener {
    
    ImageView exitButton;
    Button retryButton;
    Button nextButton;
    TextView scoreText;
    TextView titleText;
    LinearLayout retryLayout;
    ImageView redButton;
    ImageView yellowButton;
    int gameType; // type=1 听音模仿  type=2 跟上节拍
    int difficulty; // 1-简单 2-中等 3-困难
    int level;
    long lastTapTime;
    int tapCount;
    
    private int maxLevel;
    ViewGroup rootContainer;

    boolean paused = false;
    /**
     * Minimum percentage a round needs to count as passed. The same threshold decides whether the
     * result dialog shows the next-level button.
     */
    int passScore = 75;
    View redContainer;
    View yellowContainer;

    private int noteCount;
    private int optionCount;
    /**
     * Base beat length in milliseconds; buildMarks turns the gaps between marks into multiples of
     * this value.
     */
    private int unitMs = 666;

    private int passCount;

    private String defaultChoices = "1,2";
    AlertDialog dialog;

    /**
     * Button indexes to play and imitate, as Integers: 0 is the red button and 1 the yellow,
     * matching the values onClick records.
     */
    ArrayList sequence = new ArrayList();

    /**
     * Position of the next note for playNextRunnable; it is reset to 0 when a round starts and
     * after the last note.
     */
    int sequenceIndex = 0;
    Handler handler = new ActivityHandler(BeatTrainingNewActivity.this);
    /**
     * Scores of the passed rounds of the current level, cleared together with passCount.
     */
    private List scores = new ArrayList();
    ImageView pointer;
    RelativeLayout pointerLayout;
    ValueAnimator pointerAnimator;
    /**
     * Delay in ms before each note: intervals.get(i) is the wait before sequence element i plays.
     * buildMarks fills it with one entry per mark.
     */
    List intervals;
    /**
     * One BeatMark per note; its strong flag decides how calculateScore judges that note's timing.
     */
    List marks;
    BeatPromptView beatPrompt;
    BeatPromptViewBelow beatPromptBelow;
    /**
     * Plays one note per run, then reposts itself through scheduleNextPlay, so the chain walks the
     * whole sequence with the per-note delays. The message value (0 or 1) tells feedbackHandler
     * which button to animate. After the last note it sends 1000, which ends playback.
     */
    Runnable playNextRunnable = new Runnable() {
        @Override
        public void run() {
            if (sequenceIndex < sequence.size()) {
                if ((Integer)sequence.get(sequenceIndex) == 0) {
                    SoundPlayer2.playSound(gameType == 1 ? 26 : 38);
                } else {
                    SoundPlayer2.playSound(gameType == 1 ? 32 : 2);
                }
                feedbackHandler.sendEmptyMessage((Integer) sequence.get(sequenceIndex));

                sequenceIndex++;

                scheduleNextPlay();
            } else {
                // Reaching the end resets the index so a replay starts from the first note.
                sequenceIndex = 0;
                feedbackHandler.sendEmptyMessage(1000);
            }
        }
    };

    public void resetIndex() {
        sequenceIndex = 0;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.layout.activity_game_new;
    }

    @Override
    protected void initViews() {
        rootContainer = findViewById(AppResources.id.rl_container);
        redContainer = findViewById(AppResources.id.red_relat);
        yellowContainer = findViewById(AppResources.id.yellow_relat);
        redButton = findViewById(AppResources.id.red_btn);
        yellowButton = findViewById(AppResources.id.yellow_btn);
        redButton.setOnClickListener(this);
        yellowButton.setOnClickListener(this);
        setupPressAnimation(redButton, 0.9F, 50);
        setupPressAnimation(yellowButton, 0.9F, 50);


        retryLayout = (LinearLayout) findViewById(AppResources.id.chongtingyici);
        retryLayout.setOnClickListener(this);
        retryLayout.setVisibility(View.GONE); // 启动默认隐藏
        exitButton = (ImageView) findViewById(AppResources.id.exitBtn);
        exitButton.setOnClickListener(this);
        redContainer.setClickable(false);
        yellowContainer.setClickable(false);
        titleText = (TextView) findViewById(AppResources.id.game_title);
        beatPrompt = findViewById(AppResources.id.view_beat_prompt);
        beatPromptBelow = findViewById(AppResources.id.view_beat_prompt_below);
        pointer = findViewById(AppResources.id.view_pointer2);
        pointerLayout = findViewById(AppResources.id.rl_pointer);
    }

    @Override
    protected void applyTheme() {
        applyThemeById(AppResources.style.Theme_black);
    }

    @Override
    protected void initData() {
        // Highest level number; onRoundFinished compares the current level with it to decide when
        // the completed dialog appears.
        maxLevel = getResources().getInteger(AppResources.integer.newMaxGuanQia);
        Intent intent = getIntent();
        difficulty = intent.getIntExtra("nandu", 0);
        level = intent.getIntExtra("guanqia", -1);
        gameType = intent.getIntExtra("game", 0); // type=1 听音模仿  type=2 跟上节拍
        // applyLevelConfig writes the title into titleText, so the views must already be bound. It
        // must also run before generateSequence and buildMarks, because it sets noteCount,
        // optionCount and unitMs.
        applyLevelConfig();
        applyTypeViews();
        // The sequence and marks are built before the guide shows; the guide's click handler only
        // starts the pointer, which then starts the round.
        generateSequence(noteCount, optionCount);
        buildMarks(noteCount, difficulty);

        // 显示引导
        if (gameType == 2) {
            // Both guides take the same callback. Closing the guide starts the pointer with this
            // game's delays.
            GuideWithBeatView.show(this, rootContainer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPointer(getStartDelay(gameType), getRoundDelay(gameType));
                }
            });
        } else {
            GuideListeningImitationView.show(this, rootContainer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPointer(getStartDelay(gameType), getRoundDelay(gameType));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so the activity is already finishing when the level
        // reached is reported to the tracker.
        super.onBackPressed();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentGuan", level);
        EventTracker.trackEventMap(gameType == 1 ? "game_stage_imitate" : "game_stage_rhythm", gameType == 1 ? "关数 听音模仿" : "关数 跟上节拍", params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // paused is set before the handler is nulled, so a late scheduleNextPlay returns early
        // instead of using the null handler.
        paused = true;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        beatPrompt.cancelPlayback();
        beatPromptBelow.cancelPlayback();
        if (pointerAnimator != null) {
            pointerAnimator.cancel();
        }
        resetIndex();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only clears the flag; playback callbacks removed in onStop are not reposted here.
        paused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pointerAnimator != null) {
            pointerAnimator.pause();
        }
        paused = true;
        // The null check matters because onDestroy sets handler to null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shrinks the view to the given scale on press and restores it on release or cancel.
     */
    private void setupPressAnimation(final ImageView target, final float scale, final long duration) {
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        target.animate()
                                .scaleX(scale)
                                .scaleY(scale)
                                .setDuration(duration)
                                .start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        target.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(duration)
                                .start();
                        break;
                }
                // Returning false leaves the touch unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Red and yellow taps fall through to the recording code below. Any other view is handled
        // inside this branch and returns.
        if (viewId != AppResources.id.red_btn) {
            if (viewId != AppResources.id.yellow_btn) {
                if (viewId == AppResources.id.chongtingyici) { // 再听一次
                    // Replaying clears the recorded taps, then restarts the pointer and round with
                    // the same sequence.
                    setTapEnabled(true);
                    stopPointer();
                    startPointer(getStartDelay(gameType), getRoundDelay(gameType));
                    return;
                } else if (viewId == AppResources.id.exitBtn) {
                    onBackPressed();
                    return;
                } else {
                    return;
                }
            }
            // Yellow tap: sounds the same clip the yellow note plays, feeds the tap to the prompt
            // view, and records button 1 with its time.
            tapCount++;
            lastTapTime = System.currentTimeMillis();
            SoundPlayer2.playSound(gameType == 1 ? 32 : 2);
            onTap(lastTapTime, 1);
            // Taps are recorded only up to the sequence length; extra taps still sound and reach
            // onTap but are not scored.
            if (tapButtons.size() < sequence.size()) {
                tapButtons.add(1);
                tapTimes.add(lastTapTime);
                return;
            }
            return;
        }
        tapCount++;
        lastTapTime = System.currentTimeMillis();
        SoundPlayer2.playSound(gameType == 1 ? 26 : 38);
        onTap(lastTapTime, 0);
        if (tapButtons.size() < sequence.size()) {
            tapButtons.add(0);
            tapTimes.add(lastTapTime);
            return;
        }
    }

    /**
     * Replaces the sequence with length random values in [0, buttonCount); with 2 options each
     * value is 0 or 1.
     */
    public void generateSequence(int length, int buttonCount) {
        if (sequence != null && sequence.size() > 0) {
            sequence.clear();
        }
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sequence.add(random.nextInt(buttonCount));
        }
    }

    /**
     * Saves two things for the current game: the level in a comma-separated list of reached
     * levels, and the score as a best score in the stored level JSON.
     */
    private void saveProgress(float score) {
        ready = false;
        // Falls back to defaultChoices when nothing is stored yet, so the list starts from that
        // value.
        String progressStr = SettingsStore.open("APermissionTag").getString(getJoinTag(gameType), defaultChoices);
        // This is a substring test on the whole string, not a per-entry match, and the level is
        // appended only when the test finds nothing.
        if (!progressStr.contains(String.valueOf(level))) {
            SettingsStore.open("APermissionTag").putString(getJoinTag(gameType), progressStr + "," + level);
        }
        // With no stored JSON, no best score is written.
        String json = SettingsStore.getDefault().getString(getTrainDataKey(gameType), "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            LevelBean levelBeans = gson.fromJson(json, LevelBean.class);//通过Gson将json格式装换为对象
            // level is 1-based, so entry level - 1 holds this level's record.
            float start = levelBeans.getListData().get(level - 1).getStart();
            // Overwrites when the new score is higher, or when the stored value is 0, which counts
            // as no score yet.
            if (start < score || start == 0) {//记录历史分 保存最好成绩
                levelBeans.getListData().get(level - 1).setStart(score);
                //对象转json字符串
                json = gson.toJson(levelBeans);
                SettingsStore.getDefault().putString(getTrainDataKey(gameType), json);
            }
        }
    }

    private String getJoinTag(int game) {
        if (game == 1) {
            return "APermissionTagJoin1";
        }
        return "APermissionTagJoin2";
    }

    private String getTrainDataKey(int game) {
        if (game == 1) {
            return "train_data1";
        }
        return "train_data2";
    }

    /**
     * All three difficulty branches set the same note count, option count and unit. Difficulty
     * still changes the marks built by buildMarks and the title text.
     */
    private void applyLevelConfig() {
        if (difficulty == 1) {
            noteCount = 4;
            optionCount = 2;
            unitMs = 666;
        } else if (difficulty == 2) {
            noteCount = 4;
            optionCount = 2;
            unitMs = 666;
        } else {
            noteCount = 4;
            optionCount = 2;
            unitMs = 666;
        }
        titleText.setText(getResources().getString(AppResources.string.di) + " " + level + " " + getResources().getString(AppResources.string.guan) + "（"+getDifficultyName()+"）");
    }

    private String getDifficultyName() {
        if (difficulty == 1) {
            return getString(AppResources.string.jiandan);
        } else if (difficulty == 2) {
            return getString(AppResources.string.zhongdeng);
        } else {
            return getString(AppResources.string.kunnan);
        }
    }

    /**
     * Added to the start delay before the round begins: 1666 ms for games other than 1, none for
     * game 1.
     */
    private int getRoundDelay(int game) {
        if (game == 1) {
            return 0;
        }
        return 1666;
    }

    /**
     * Start delay of the pointer animation. A value of 0 (game 1) also keeps startPointer from
     * starting the animator.
     */
    private int getStartDelay(int game) {
        if (game == 1) {
            return 0;
        }
        return 1200;
    }

    /**
     * Sums intervals 0 through count inclusive; with four intervals of 666, sumIntervals(1) is
     * 1332.
     */
    private int sumIntervals(int count) {
        int sum = 0;
        for (int i = 0; i <= count; i++) {
            sum += (Integer) this.intervals.get(i);
        }
        return sum;
    }

    /**
     * Game 1 gets its own button images and hides the pointer, so only the sequence sounds guide
     * the player.
     */
    private void applyTypeViews() {
        if (gameType == 1) {
            redButton.setImageResource(AppResources.drawable.game_gu);
            yellowButton.setImageResource(AppResources.drawable.game_diaoca);
            pointerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The animator begins after delayMs, and the round begins after delayMs + startDelayMs. For
     * game 2 that is 1200 ms and 2866 ms; for game 1 the animator is not started and the round is
     * posted with no delay.
     */
    private void startPointer(int delayMs, int startDelayMs) {
        // The pivot sits at half of 30dp across and 200dp down, and the rotation swings around
        // that point.
        pointer.setPivotX(DensityUtil.dpToPx(30) / 2);
        pointer.setPivotY(DensityUtil.dpToPx(200));
        pointerAnimator = new ValueAnimator();
        pointerAnimator.setInterpolator(new LinearInterpolator());
        float[] values = new float[5];
        values[0] = 0.0f;
        values[1] = 30.0f;
        values[2] = 0.0f;
        values[3] = -30.0f;
        values[4] = 0.0f;
        // One 1333 ms cycle goes 0 → 30 → 0 → -30 → 0 degrees and repeats without end (repeat
        // count -1), linearly.
        pointerAnimator.setFloatValues(values);
        pointerAnimator.setDuration(1333);
        pointerAnimator.setRepeatCount(-1);
        pointerAnimator.setStartDelay((long) delayMs);
        pointerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float lastValue = 0.0f;
            boolean isPlayed = false;

            public void onAnimationUpdate(ValueAnimator animation) {
                final float rotation = ((Float) animation.getAnimatedValue()).floatValue();
                // tick once each time the pointer turns back from either end of its swing
                if (rotation > 27.0f && this.lastValue > rotation) {
                    // isPlayed keeps a turn from ticking more than once. It is cleared while the
                    // angle is still moving outward past 27 degrees, so each end of the swing
                    // ticks once.
                    if (!this.isPlayed) {
                        this.isPlayed = true;
                        SoundPlayer2.playSound(10);
                    }
                } else if (rotation > 27.0f) {
                    this.isPlayed = false;
                    // lastValue is updated only beyond ±27 degrees, so turning back is detected
                    // only near the ends of the swing.
                    this.lastValue = rotation;
                }
                if (rotation < -27.0f && this.lastValue < rotation) {
                    if (!this.isPlayed) {
                        this.isPlayed = true;
                        SoundPlayer2.playSound(10);
                    }
                } else if (rotation < -27.0f) {
                    this.isPlayed = false;
                    this.lastValue = rotation;
                }
                pointer.setRotation(rotation);
            }
        });
        // The start delay applies only once the animator is started, which here happens only when
        // delayMs is nonzero.
        if (delayMs != 0) {
            pointerAnimator.start();
        }
        // The round starts on its own timer, apart from the animator, so it starts even when the
        // animator was not started.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startRound();
            }
        }, (long) (delayMs + startDelayMs));
    }

    /**
     * Receives playNextRunnable's messages: 0 or 1 gives the matching button a 50 ms
     * press-and-release animation in time with its sound, and any other value ends playback.
     */
    Handler feedbackHandler = new Handler() {
        public void handleMessage(Message msg) {
            ready = true;
            if (msg.what == 0) {
                redButton.animate().scaleX(0.9F).scaleY(0.9F).setDuration(50L).start();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                redButton.animate().scaleX(1f).scaleY(1f).setDuration(50L).start();
                            }
                        });
                    }
                }, 50);
                return;
            } else if (msg.what == 1) {
                yellowButton.animate().scaleX(0.9F).scaleY(0.9F).setDuration(50L).start();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                yellowButton.animate().scaleX(1f).scaleY(1f).setDuration(50L).start();
                            }
                        });
                    }
                }, 50);
                return;
            } else {
                // The end-of-playback message: after 100 ms the replay control is shown and
                // enabled through setTapEnabled(false).
                resetIndex();
                // 放了一遍 启动完成
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryLayout.setEnabled(true);
                        setTapEnabled(false);
                    }
                }, 100);
            }
        }
    };
    /**
     * Times in ms of the recorded taps, in the same order as tapButtons; calculateScore measures
     * each against the first tap.
     */
    ArrayList tapTimes = new ArrayList();
    ArrayList tapButtons = new ArrayList();
    private boolean ready;
    /**
     * True until the first tap of a round; that tap starts the prompt views' playback, whose end
     * triggers scoring.
     */
    boolean firstRound = true;

    /**
     * Refreshes the upper prompt with the new sequence and marks and resets the lower one. It then
     * clears old taps through setTapEnabled(true) and starts playback from note 0.
     */
    private void startRound() {
        if (beatPrompt != null) {
            beatPrompt.updateDots(sequence, marks);
            beatPromptBelow.reset();
        }
        firstRound = true;
        SettingsStore.open("APermissionTag").getString(getJoinTag(gameType), defaultChoices);
        // 开始播放
        setTapEnabled(true);
        sequenceIndex = 0;
        ready = true;
        scheduleNextPlay();
    }

    /**
     * Posts the next note after its interval. Once the index has passed the last note it posts
     * immediately, so the runnable's end branch runs without delay.
     */
    private void scheduleNextPlay() {
        if (paused) {
            return;
        }
        if (sequenceIndex < this.sequence.size()) {
            handler.postDelayed(playNextRunnable, (long) ((Integer) intervals.get(sequenceIndex)));
        } else {
            handler.postDelayed(playNextRunnable, 0);
        }
    }

    /**
     * Cancels the swing and snaps the pointer back to centre so the next startPointer begins from
     * 0 degrees.
     */
    private void stopPointer() {
        if (pointerAnimator != null) {
            pointerAnimator.cancel();
        }
        pointer.setRotation(0.0f);
    }

    private boolean canPlay() {
        return true;
    }

    /**
     * Returns a whole number from min to max inclusive; randomBetween(4, 3) gives 3 or 4.
     */
    private int randomBetween(int max, int min) {
        return (int) (((double) min) + (Math.random() * ((double) ((max - min) + 1))));
    }


    /**
     * Result of one scored tap: which sequence index it matched and whether it earned points.
     * calculateScore keeps the last one so consecutive taps on the same index are not counted
     * twice.
     */
    private static class BeatResult {
        int index;
        boolean correct;

        public BeatResult(int index, boolean correct) {
            this.index = index;
            this.correct = correct;
        }

        public int getIndex() {
            return this.index;
        }
    }

    /**
     * Divides by 3 whatever the list size; the callers run after three passes have filled scores.
     * Example: 80, 90 and 100 give 270 / 3 = 90.
     */
    private int averageScore(List scoreList) {
        int sum = 0;
        for (int i = 0; i < scoreList.size(); i++) {
            sum += (Integer)scoreList.get(i);
        }
        return sum / 3;
    }

    /**
     * A note's position on the beat grid; buildMarks marks odd positions strong and even positions
     * weak.
     */
    public static class BeatMark {
        int beat;
        boolean strong;

        public BeatMark(int beat, boolean strong) {
            this.beat = beat;
            this.strong = strong;
        }

        public int getBeat() {
            return this.beat;
        }

        public boolean isStrong() {
            return this.strong;
        }
    }
    /**
     * Builds marks for count notes at positions 1, 3, 5, 7, ... Type 2 may move note 2 to position
     * 4, and type 3 may move notes 2 and 3 to the even position after them. It then turns the gaps
     * into intervals.
     */
    private void buildMarks(int count, int type) {
        this.marks = new ArrayList();
        for (int index = 1; index <= count; index++) {
            if (type == 1) {
                this.marks.add(new BeatMark(index * 2 - 1, true));
            } else if (type == 2) {
                if (index == 2) {
                    // randomBetween(index * 2, index * 2 - 1) picks the odd slot or the even slot
                    // just after it; for index 2 that is 3 or 4.
                    int beat = randomBetween(index * 2, index * 2 - 1);
                    this.marks.add(new BeatMark(beat, beat % 2 != 0));
                } else {
                    this.marks.add(new BeatMark(index * 2 - 1, true));
                }
            } else if (type == 3) {
                if (index == 2 || index == 3) {
                    int beat2 = randomBetween(index * 2, index * 2 - 1);
                    this.marks.add(new BeatMark(beat2, beat2 % 2 != 0));
                } else {
                    this.marks.add(new BeatMark(index * 2 - 1, true));
                }
            }
        }
        // Walks the marks from last to first, adding the wait before each note, then reverses.
        // With marks 1, 4, 5, 7 and unit 666 this gives [666, 1332, 333, 666].
        this.intervals = new ArrayList();
        for (int index2 = this.marks.size() - 1; index2 >= 0; index2--) {
            int beat3 = ((BeatMark) this.marks.get(index2)).getBeat();
            // Every type puts the first mark at position 1, so the walk ends here and never reads
            // index2 - 1 below 0.
            if (beat3 == 1) {
                this.intervals.add(Integer.valueOf(beat3 * this.unitMs));
                Collections.reverse(this.intervals);
                return;
            }
            int i = beat3 - ((BeatMark) this.marks.get(index2 - 1)).getBeat();
            // A gap of one position is half a unit (333 ms); a gap of n positions is (n - 1)
            // units, so the normal gap of 2 is one unit.
            if (i - 1 == 0) {
                this.intervals.add(Integer.valueOf(this.unitMs / 2));
            } else {
                this.intervals.add(Integer.valueOf((i - 1) * this.unitMs));
            }
        }
        Collections.reverse(this.intervals);
    }

    /**
     * Passes every tap to the lower prompt view. Only the round's first tap also starts playback
     * of both prompt views with the current intervals.
     */
    private void onTap(long time, int buttonIndex) {
        if (canPlay()) {
            beatPromptBelow.recordTap(time, buttonIndex);

            if (firstRound) {
                firstRound = false;
                beatPrompt.play(intervals, new BeatPromptView.PlaybackListener() {
                    @Override
                    public void onFinished() {
                        onRoundFinished();
                    }
                });
                beatPromptBelow.play(intervals);
            }
        }
    }

    /**
     * Scores the finished round. A pass counts toward three passes, and the third pass shows a
     * dialog. Fewer passes start a new sequence. A fail plays sound 1 and replays the same
     * sequence.
     */
    public void onRoundFinished() {
        int score = calculateScore();
        stopPointer();
        if (score >= passScore) {
            passCount++;
            SoundPlayer.playSound(0);
            scores.add(score);
            // Three passes end the level; passCount and scores reset only through the dialog
            // buttons.
            if (this.passCount >= 3) {
                // Only the last level at difficulty 3 gets the completed dialog; every other level
                // gets the regular result dialog.
                if (this.level == maxLevel && difficulty != 1 && difficulty != 2) {
                    saveProgress((float) averageScore(this.scores));
                    showCompletedDialog();
                    return;
                }
                View dialogView = LayoutInflater.from(this).inflate(AppResources.layout.dialog_game, null);
                scoreText = (TextView) dialogView.findViewById(AppResources.id.zhunqueduText);
                nextButton = (Button) dialogView.findViewById(AppResources.id.xiayiguan);
                retryButton = (Button) dialogView.findViewById(AppResources.id.chongwan);
                View storeLayout = dialogView.findViewById(AppResources.id.storePingfeng);
                storeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsStore.open("game_level_simple_pingfeng").putString("state", String.valueOf(System.currentTimeMillis()));
                    }
                });
                (dialogView.findViewById(AppResources.id.exit_xunlian)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                });
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        scores.clear();
                        passCount = 0;
                        setTapEnabled(true);
                        startLevel();
                    }
                });
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        setTapEnabled(true);
                        level++;
                        passCount = 0;
                        // Difficulty follows the new level: above 20 it becomes 3, above 10 it
                        // becomes 2, otherwise it is unchanged. applyLevelConfig then updates the
                        // title.
                        if (level > 20) {
                            difficulty = 3;
                        } else if (level > 10) {
                            difficulty = 2;
                        }
                        scores.clear();
                        applyLevelConfig();
                        startLevel();
                    }
                });
                // The average of the three passing scores is both saved as the best-score
                // candidate and shown as a percentage.
                int averageScore = averageScore(scores);
                saveProgress(averageScore);
                scoreText.setText(averageScore + "%");
                // The rating link appears only for a perfect 100 average, and only while no
                // "state" value has been stored; clicking it stores the current time, which hides
                // the link in later dialogs.
                if (TextUtils.isEmpty(SettingsStore.open("game_level_simple_pingfeng").getString("state", ""))) {
                    storeLayout.setVisibility(averageScore == 100 ? View.VISIBLE : View.GONE);
                }
                nextButton.setVisibility(averageScore >= passScore ? View.VISIBLE : View.GONE);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogView);
                builder.setCancelable(false);
                dialog = builder.create();
                dialog.show();
                return;
            }
            // Fewer than three passes so far: a new random sequence and marks, then the pointer
            // and round start again.
            startLevel();
            return;
        }
        // Failed round: the sequence and marks are kept, and startRound clears the old taps before
        // the replay.
        SoundPlayer.playSound(1);
        startPointer(getStartDelay(gameType), getRoundDelay(gameType));
    }

    /**
     * Adds per = 100 / sequence size for each note matched with the right button and good timing.
     * With 4 notes each is worth 25, and a round scores 0 to 100.
     */
    private int calculateScore() {
        int per = 100 / this.sequence.size();
        int count = 0;
        BeatResult lastResult = null;
        // getListIndex gives the matched sequence index for each tap k, and tapTimes and
        // tapButtons are read at the same position k.
        for (int k =0; k < beatPromptBelow.getListIndex().size();k++) {
            int i = beatPromptBelow.getListIndex().get(k);
            if (AppUtils.isEmpty(tapTimes)) {
                break;
            }
            // Times are taken from the first tap, so playback speed only matters in the gaps
            // between taps.
            long elapsed = (Long) tapTimes.get(k) - ((Long) tapTimes.get(0));
            Log.i("LOG", "==============interval:" + elapsed + "     getTimeCount(index):" + sumIntervals(i));
            // The first note has no timing check; the right button is enough.
            if (i == 0) {
                if ((lastResult == null || lastResult.getIndex() != i || !lastResult.correct) && ((Integer) tapButtons.get(k)).equals(sequence.get(i))) {
                    count += per;
                    lastResult = new BeatResult(i, true);
                }
            } else {
                // Tolerance is half of this note's interval. With four intervals of 666 and i = 1
                // the expected offset is 666 and the tolerance 333, so a tap 700 ms after the
                // first has a deviation of 34.
                int delta = ((Integer) this.intervals.get(i)) / 2;
                long patch = elapsed - sumIntervals(i - 1);
                boolean baseCond = ((BeatMark) this.marks.get(i)).isStrong();
                long compare = Math.abs(patch);
                boolean isVer = false;
                // Strong notes fail when the deviation reaches the tolerance. Weak notes fail when
                // it stays within the tolerance, so a weak note must be clearly off the main beat.
                if (baseCond) {
                    if (compare >= delta) {
                        isVer = true;
                    }
                } else if (compare <= delta) {
                    isVer = true;
                }
                if (isVer) {
                    // tap timing is off: no points for this beat
                    lastResult = new BeatResult(i, false);
                } else if ((lastResult == null || lastResult.getIndex() != i || !lastResult.correct) && ((Integer) tapButtons.get(k)).equals(sequence.get(i))) {
                    count += per;
                    lastResult = new BeatResult(i, true);
                }
            }
        }
        return count;
    }

    /**
     * Starts a fresh round of the current level: new random sequence, new marks and intervals,
     * then the pointer and delayed round.
     */
    private void startLevel() {
        generateSequence(noteCount, optionCount);
        buildMarks(noteCount, difficulty);
        startPointer(getStartDelay(gameType), getRoundDelay(gameType));
    }

    /**
     * true prepares a new attempt: taps are cleared, tapCount is reset, the replay control is
     * hidden and the button containers are set not clickable. false runs after playback ends: the
     * replay control is shown and enabled and the containers become clickable.
     */
    public void setTapEnabled(boolean enabled) {
        if (enabled) {
            if (this.tapButtons != null && this.tapButtons.size() > 0) {
                this.tapButtons.clear();
            }
            if (this.tapTimes != null && this.tapTimes.size() > 0) {
                this.tapTimes.clear();
            }
            this.redContainer.setClickable(false);
            this.yellowContainer.setClickable(false);
            this.retryLayout.setVisibility(View.GONE);
            this.tapCount = 0;
        } else {
            this.retryLayout.setVisibility(View.VISIBLE);
            this.redContainer.setClickable(true);
            this.yellowContainer.setClickable(true);
            this.retryLayout.setEnabled(true);
        }
    }

    /**
     * Shown after the final level at difficulty 3 with the average of the three passing scores.
     * Retry here goes back to level 1 at difficulty 1.
     */
    public void showCompletedDialog() {
        View dialogView = LayoutInflater.from(this).inflate(AppResources.layout.dialog_completed_game, null);
        scoreText = (TextView) dialogView.findViewById(AppResources.id.zhunqueduText);
        nextButton = (Button) dialogView.findViewById(AppResources.id.xiayiguan);
        retryButton = (Button) dialogView.findViewById(AppResources.id.chongwan);
        (dialogView.findViewById(AppResources.id.exit_xunlian)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scores and passCount start over on this path.
                dialog.dismiss();
                scores.clear();
                passCount = 0;
                difficulty = 1;
                level = 1;
                setTapEnabled(true);
                startLevel();
            }
        });
        // scores still holds the three passing scores here, since onRoundFinished saves and calls
        // this before anything clears them.
        scoreText.setText(averageScore(scores) + "%");
        dialog = new AlertDialog.Builder(BeatTrainingNewActivity.this)
                .setView(dialogView)
                .setCancelable(false)
                .create();
        dialog.show();
    }
}
