/*
 * Runs a rhythm-memory round: a timer plays a random sequence of colored beats, then the player
 * taps the same colors back at the same tempo. initData sets difficulty and level from the intent
 * and builds the sequence, and startRound begins playback once the guide view is dismissed. Each
 * BeatTickTask tick plays one beat and sends it to feedbackHandler; a final tick stops the timer
 * and unlocks the pads. Taps are recorded in tapChoices and tapTimes, and once the round's taps
 * are in, FeedbackHideRunnable calls onRoundFinished or showSuccessDialog. Three passed rounds in
 * a row open the level dialog and save the averaged score.
 */
package com.example.liusheng.metronome.game;

import app.util.DailyCheck;
import app.util.SoundPlayer;
import app.util.SoundPlayer2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.liusheng.metronome.Model.LevelBean;
import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.appBase.BaseActivity;
import com.example.liusheng.metronome.game.guide.GuideBeatTrainView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import settings.SettingsStore;

public class BeatTrainingActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout rootLayout;
    RelativeLayout redArea;
    RelativeLayout yellowArea;
    RelativeLayout whiteArea;
    ImageView redFlash;
    ImageView yellowFlash;
    ImageView whiteFlash;
    ImageView redButton;
    ImageView yellowButton;
    ImageView whiteButton;
    LinearLayout replayLayout;
    TextView titleText;

    ImageView exitButton;
    Button nextLevelButton;
    Button retryButton;
    AlertDialog dialog;
    TextView scoreText;
    /**
     * tapCount counts every pad press this round, even past the sequence length, and drives round
     * completion; passStreak counts consecutive passed rounds; levelIndex is 1-based.
     */
    int tapCount;
    int passStreak;
    int levelIndex;
    private int beatCount;
    private int colorCount;
    int difficulty;
    int maxLevel;
    /**
     * Minimum score for a round to count as passed, and for the level dialog to offer the next
     * level.
     */
    int passScore = 75;
    /**
     * Beat period in milliseconds; applyLevelConfig replaces this default before any round starts.
     */
    private int intervalMs = 2000;
    private boolean feedbackShowing = false;
    private String savedLevels = "1,2";
    /**
     * Posts the delayed start of playback; onDestroy sets it to null, and startRound checks for
     * that.
     */
    Handler handler = new Handler();
    /**
     * Holds Integer color codes: 0 red, 1 yellow, 2 white, matching the codes onClick records.
     */
    ArrayList sequence = new ArrayList();
    int sequencePos = 0;
    Timer beatTimer;
    BeatTickTask beatTask;
    long lastTapTime;
    /**
     * Scores of the passed rounds in the current streak; any failed round clears it.
     */
    private List scores = new ArrayList();

    /**
     * Creates a timer only when none is running, so a second post cannot stack two timers. The
     * first beat plays at once because the start delay is 0.
     */
    Runnable startTask = new Runnable() {
        public void run() {
            if (BeatTrainingActivity.this.beatTimer == null) {
                BeatTrainingActivity.this.beatTimer = new Timer();
                BeatTrainingActivity.this.beatTask = new BeatTickTask();
                BeatTrainingActivity.this.beatTimer.scheduleAtFixedRate(BeatTrainingActivity.this.beatTask, 0L, (long) BeatTrainingActivity.this.intervalMs);
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return AppResources.layout.activity_game;
    }

    @Override
    protected void applyTheme() {
        applyThemeById(AppResources.style.Theme_black);
    }

    protected void onResume() {
        super.onResume();
        clearPending();
    }

    protected void onDestroy() {
        super.onDestroy();

        // Drops a start that is still pending and cancels the timer, so no beats or feedback
        // messages arrive after destruction.
        handler.removeCallbacks(startTask);
        handler = null;
        stopBeat();
        DailyCheck.init();
    }

    public boolean isEasy() {
        return difficulty == 1;
    }

    @Override
    protected void initData() {
        maxLevel = getResources().getInteger(AppResources.integer.newMaxGuanQia);
        // A missing difficulty extra gives 0, which applyLevelConfig treats as the hardest
        // setting.
        difficulty = getIntent().getIntExtra("nandu", 0);
        levelIndex = getIntent().getIntExtra("guanqia", -1);
        applyLevelConfig();
        // Playback begins only after the guide view's callback, not straight from initData.
        GuideBeatTrainView.show(this, rootLayout, view -> startRound());
    }

    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) findViewById(AppResources.id.rl_container);
        redArea = (RelativeLayout) findViewById(AppResources.id.red_relat);
        yellowArea = (RelativeLayout) findViewById(AppResources.id.yellow_relat);
        whiteArea = (RelativeLayout) findViewById(AppResources.id.white_relat);
        redFlash = (ImageView) findViewById(AppResources.id.red_image);
        yellowFlash = (ImageView) findViewById(AppResources.id.yellow_image);
        whiteFlash = (ImageView) findViewById(AppResources.id.white_image);
        redButton = (ImageView) findViewById(AppResources.id.red_btn);
        yellowButton = (ImageView) findViewById(AppResources.id.yellow_btn);
        whiteButton = (ImageView) findViewById(AppResources.id.white_btn);
        redArea.setOnClickListener(this);
        yellowArea.setOnClickListener(this);
        whiteArea.setOnClickListener(this);
        redFlash.setVisibility(View.GONE);
        yellowFlash.setVisibility(View.GONE);
        whiteFlash.setVisibility(View.GONE);
        redButton.setVisibility(View.GONE);
        yellowButton.setVisibility(View.GONE);
        whiteButton.setVisibility(View.GONE);
        replayLayout = (LinearLayout) findViewById(AppResources.id.chongtingyici);
        replayLayout.setOnClickListener(this);
        replayLayout.setVisibility(View.GONE);
        exitButton = (ImageView) findViewById(AppResources.id.exitBtn);
        exitButton.setOnClickListener(this);
        // Pads stay unclickable until the sequence has finished playing.
        redArea.setClickable(false);
        yellowArea.setClickable(false);
        whiteArea.setClickable(false);
        titleText = (TextView) findViewById(AppResources.id.game_title);
    }

    /**
     * Needs whiteArea and titleText from initViews. For example, difficulty 2 gives 7 beats drawn
     * from 3 colors, one every 500 ms.
     */
    private void applyLevelConfig() {
        if (difficulty == 1) {
            colorCount = 2;
            beatCount = 5;
            intervalMs = 1000;
            whiteArea.setVisibility(View.GONE);
        } else if (difficulty == 2) {
            colorCount = 3;
            beatCount = 7;
            intervalMs = 500;
            whiteArea.setVisibility(View.VISIBLE);
        } else {
            colorCount = 3;
            beatCount = 9;
            intervalMs = 300;
            whiteArea.setVisibility(View.VISIBLE);
        }

        titleText.setText(getResources().getString(AppResources.string.di) + " " + levelIndex + " " + getResources().getString(AppResources.string.guan) + "（" + getDifficultyName() + "）");
        // Always rebuilds the sequence, so a change of difficulty takes effect in the next round.
        generateSequence(beatCount, colorCount);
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
     * Each beat is a uniform draw from 0 to colorCount - 1, so with two colors white (2) never
     * appears.
     */
    public void generateSequence(int beatCount, int colorCount) {
        if (sequence != null && sequence.size() > 0) {
            sequence.clear();
        }

        Random random = new Random();

        for (int i = 0; i < beatCount; ++i) {
            int color = random.nextInt(colorCount);
            sequence.add(color);
        }

    }

    /**
     * Resetting sequencePos makes the next playback start from the first beat.
     */
    public void stopBeat() {
        if (beatTask != null) {
            beatTask.cancel();
            beatTask = null;
        }

        if (beatTimer != null) {
            beatTimer.cancel();
            beatTimer = null;
        }

        sequencePos = 0;
    }

    // Off-tempo gaps share a 70 point penalty; each wrong color costs twice its share of 100.
    public int calculateScore() {
        // temp is each beat's share of 100; with 5 beats it is 20, so one wrong color costs 40.
        float total = (float) sequence.size();
        float tempScore = 100.0F;
        float temp = tempScore / total;

        int i;
        // Compares each gap between consecutive taps with intervalMs; n taps give n - 1 gaps, and
        // each off-tempo gap costs 70 / (n - 1).
        for (i = 0; i < tapTimes.size(); ++i) {
            if (i < tapTimes.size() - 1) {
                long timeBetweenTap = (Long) tapTimes.get(i + 1) - (Long) tapTimes.get(i);
                long diff = Math.abs((long) intervalMs - timeBetweenTap);
                // Tolerance is 100 ms either way. At 300 ms a 420 ms gap (diff 120) is penalized
                // but a 390 ms gap is not. Example: 5 taps with one bad gap and one wrong color
                // gives 100 - 17.5 - 40 = 42.5, returned as 42.
                if (diff > 100L) {
                    float Interval = 100.0F - 30.0F;
                    tempScore -= Interval / (tapTimes.size() - 1);
                }
            }
        }
        Log.i("LOG", "=====1tempScore:" + tempScore);
        // tapChoices is capped at the sequence length in onClick, so sequence.get(i) stays in
        // range.
        for (i = 0; i < tapChoices.size(); ++i) {
            if (!tapChoices.get(i).equals(sequence.get(i))) {
                tempScore -= 2.0F * temp;
                Log.i("LOG", "for:tempScore:" + tempScore);
            }
        }
        Log.i("LOG", "2tempScore:" + tempScore);
        // Several wrong colors can push the total below zero, so it is clamped to 0.
        if (tempScore < 0.0F) {
            tempScore = 0.0F;
        }
        return (int) tempScore;
    }

    /**
     * Created on the main thread, so messages sent from the timer thread are handled on the UI
     * thread. Codes 0 to 2 flash that color's image for 100 ms; any other code marks the end of
     * playback.
     */
    Handler feedbackHandler = new Handler() {
        public void handleMessage(Message msg) {
            feedbackShowing = true;
            if (msg.what == 0) {
                redFlash.setVisibility(View.VISIBLE);
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                redFlash.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 100L);
            } else if (msg.what == 1) {
                yellowFlash.setVisibility(View.VISIBLE);
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                yellowFlash.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 100L);
            } else if (msg.what == 2) {
                whiteFlash.setVisibility(View.VISIBLE);
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                whiteFlash.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 100L);
            } else {
                // Sent by the tick after the last beat; it stops the timer, then unlocks input 100
                // ms later.
                stopBeat();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        replayLayout.setEnabled(true);
                        // false here shows the pad buttons and makes the pads clickable.
                        setInputEnabled(false);
                        if (difficulty == 1) {
                            whiteButton.setVisibility(View.VISIBLE);
                        }

                    }
                }, 100L);
            }

        }
    };

    /**
     * Hides the tapped color's flash 100 ms later, and that step also checks whether the round is
     * complete.
     */
    public void playFeedback(int color) {
        (new Handler()).postDelayed(new FeedbackRunnable(this, color), 100L);
    }

    /**
     * true resets the tap record and locks the pads for playback; false shows the buttons and the
     * replay control and unlocks the pads. In easy mode the white button is left unchanged.
     */
    public void setInputEnabled(boolean enabled) {
        if (enabled) {
            // Clearing here keeps taps from an earlier or replayed round out of the next score.
            if (tapChoices != null && tapChoices.size() > 0) {
                tapChoices.clear();
            }
            if (tapTimes != null && tapTimes.size() > 0) {
                tapTimes.clear();
            }
            tapCount = 0;
            redButton.setVisibility(View.GONE);
            yellowButton.setVisibility(View.GONE);
            if (!isEasy()) {
                whiteButton.setVisibility(View.GONE);
            }
            replayLayout.setVisibility(View.GONE);
            redArea.setClickable(false);
            yellowArea.setClickable(false);
            whiteArea.setClickable(false);
        } else {
            redButton.setVisibility(View.VISIBLE);
            yellowButton.setVisibility(View.VISIBLE);
            if (!isEasy()) {
                whiteButton.setVisibility(View.VISIBLE);
            }
            replayLayout.setVisibility(View.VISIBLE);
            redArea.setClickable(true);
            yellowArea.setClickable(true);
            whiteArea.setClickable(true);
            replayLayout.setEnabled(true);
        }

    }

    /**
     * Clears taps, locks the pads, then starts the timer 1 s later through startTask.
     */
    private void startRound() {
        String defaultLevels = SettingsStore.forName("APermissionTag").getString("APermissionTagJoin", savedLevels);
        setInputEnabled(true);
        sequencePos = 0;
        // handler is null after onDestroy, so a restart posted late does nothing.
        if (handler != null) {
            handler.postDelayed(startTask, 1000L);
        }
    }

    /**
     * Scores the round. A pass adds to the streak and, on the third pass, opens the level dialog;
     * otherwise a new sequence starts after 800 ms. A fail resets the streak and scores.
     */
    public void onRoundFinished() {
        int pct = calculateScore();
        Log.i("LOG", "========================" + pct);
        if (pct >= passScore) {
            ++passStreak;
            SoundPlayer.playSound(0);
            scores.add(pct);
            // Third consecutive pass: builds the level dialog and saves the average of the three
            // scores.
            if (passStreak >= 3) {
                View layout = LayoutInflater.from(this).inflate(AppResources.layout.dialog_game, null);
                scoreText = layout.findViewById(AppResources.id.zhunqueduText);
                nextLevelButton = layout.findViewById(AppResources.id.xiayiguan);
                retryButton = layout.findViewById(AppResources.id.chongwan);
                View pingfeng = layout.findViewById(AppResources.id.storePingfeng);
                pingfeng.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SettingsStore.forName("game_level_simple_pingfeng").putString("state", String.valueOf(System.currentTimeMillis()));
                    }
                });
                Button exitTrain = layout.findViewById(AppResources.id.exit_xunlian);
                exitTrain.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                });
                retryButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        scores.clear();
                        passStreak = 0;
                        setInputEnabled(true);
                        startRound();
                    }
                });
                nextLevelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        setInputEnabled(true);
                        ++levelIndex;
                        passStreak = 0;
                        scores.clear();
                        // Levels above 20 switch to difficulty 3 and levels 11 to 20 to difficulty
                        // 2, reapplying the config. Lower levels keep the current settings with a
                        // new sequence.
                        if (levelIndex > 20) {
                            difficulty = 3;
                            applyLevelConfig();
                            startRound();
                        } else if (levelIndex > 10) {
                            difficulty = 2;
                            applyLevelConfig();
                            startRound();
                        } else {
                            titleText.setText(getResources().getString(AppResources.string.di) + " " + levelIndex + " " + getResources().getString(AppResources.string.guan) + "（" + getDifficultyName() + "）");
                            generateSequence(beatCount, colorCount);
                            startRound();
                        }

                    }
                });
                // For example, 80, 90 and 95 average to 265 / 3 = 88.
                int avgScore = averageScore(scores);
                saveLevelScore((float) avgScore);
                scoreText.setText(avgScore + "%");
                String pingfengStr = SettingsStore.forName("game_level_simple_pingfeng").getString("state", "");
                // The rating control shows only when no timestamp is stored yet and the average is
                // exactly 100.
                if (TextUtils.isEmpty(pingfengStr)) {
                    pingfeng.setVisibility(avgScore == 100 ? View.VISIBLE : View.GONE);
                }
                nextLevelButton.setVisibility(avgScore >= passScore ? View.VISIBLE : View.GONE);
                dialog = (new AlertDialog.Builder(this)).setView(layout).setCancelable(false).create();
                dialog.show();
            } else {
                // Not yet three passes: play a new sequence at the same level.
                generateSequence(beatCount, colorCount);
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        startRound();
                    }
                }, 800L);
            }
        } else {
            // A failed round discards the streak, so three passes must come in a row.
            SoundPlayer.playSound(1);
            passStreak = 0;
            scores.clear();
            generateSequence(beatCount, colorCount);
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    startRound();
                }
            }, 800L);
        }

    }

    // A level is made of three passed rounds.
    private int averageScore(List list) {
        // Sums the list and divides by 3 using integer division, whatever the list length.
        int total = 0;

        for (int i = 0; i < list.size(); ++i) {
            total += (Integer) list.get(i);
        }
        return total / 3;
    }

    /**
     * Final-level success: adds the current round's score to the two stored passes, then shows and
     * saves their average.
     */
    public void showSuccessDialog() {
        View layout = LayoutInflater.from(this).inflate(AppResources.layout.dialog_completed_game, null);
        scoreText = layout.findViewById(AppResources.id.zhunqueduText);
        nextLevelButton = layout.findViewById(AppResources.id.xiayiguan);
        retryButton = layout.findViewById(AppResources.id.chongwan);
        Button exitTrain = layout.findViewById(AppResources.id.exit_xunlian);
        exitTrain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                scores.clear();
                // Retry from here starts over at level 1 on easy.
                difficulty = 1;
                levelIndex = 1;
                setInputEnabled(true);
                applyLevelConfig();
                startRound();
            }
        });
        int score = calculateScore();
        scores.add(score);
        int avgScore = averageScore(scores);
        saveLevelScore((float) avgScore);
        scoreText.setText(avgScore + "%");
        dialog = (new AlertDialog.Builder(this)).setView(layout).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Adds levelIndex to the comma list stored under APermissionTagJoin if it is not already
     * there. Then it updates the score stored for this level in the train_data JSON.
     */
    private void saveLevelScore(float score) {
        feedbackShowing = false;
        String defaultLevels = SettingsStore.forName("APermissionTag").getString("APermissionTagJoin", savedLevels);
        if (!defaultLevels.contains(String.valueOf(levelIndex))) {
            String newLevels = defaultLevels + "," + levelIndex;
            SettingsStore.forName("APermissionTag").putString("APermissionTagJoin", newLevels);
        }

        String trainData = SettingsStore.defaults().getString("train_data", "");
        if (!TextUtils.isEmpty(trainData)) {
            Gson gson = new Gson();
            LevelBean levelBean = gson.fromJson(trainData, LevelBean.class);
            // levelIndex is 1-based, so the level's entry sits at index levelIndex - 1.
            float oldStart = levelBean.getListData().get(levelIndex - 1).getStart();
            // Overwrites only when the new score is higher or nothing (0) was stored yet.
            if (oldStart < score || oldStart == (float) 0) {
                levelBean.getListData().get(levelIndex - 1).setStart(score);
                trainData = gson.toJson(levelBean);
                SettingsStore.defaults().putString("train_data", trainData);
            }
        }

    }

    private void clearPending() {
    }

    public void onBackPressed() {
        super.onBackPressed();

        HashMap map = new HashMap();
        map.put("currentGuan", levelIndex);

    }

    /**
     * Pad taps play the color's sound, show only that color's flash and record the choice and
     * time. Replay restarts the round; exit goes back.
     */
    public void onClick(View v) {
        if (v.getId() == AppResources.id.red_relat) {
            ++tapCount;
            lastTapTime = System.currentTimeMillis();
            redFlash.setVisibility(View.VISIBLE);
            yellowFlash.setVisibility(View.GONE);
            whiteFlash.setVisibility(View.GONE);
            SoundPlayer2.playSound(0);
            // Only the first sequence.size() taps are recorded, which keeps scoring indexes in
            // range.
            if (tapChoices.size() < sequence.size()) {
                tapChoices.add(0);
                tapTimes.add(lastTapTime);
            }
            playFeedback(0);

        } else if (v.getId() == AppResources.id.yellow_relat) {
            ++tapCount;
            lastTapTime = System.currentTimeMillis();
            redFlash.setVisibility(View.GONE);
            yellowFlash.setVisibility(View.VISIBLE);
            whiteFlash.setVisibility(View.GONE);
            SoundPlayer2.playSound(1);
            if (tapChoices.size() < sequence.size()) {
                tapChoices.add(1);
                tapTimes.add(lastTapTime);
            }
            playFeedback(1);

        } else if (v.getId() == AppResources.id.white_relat) {
            ++tapCount;
            lastTapTime = System.currentTimeMillis();
            SoundPlayer2.playSound(2);
            redFlash.setVisibility(View.GONE);
            yellowFlash.setVisibility(View.GONE);
            whiteFlash.setVisibility(View.VISIBLE);
            if (tapChoices.size() < sequence.size()) {
                tapChoices.add(2);
                tapTimes.add(lastTapTime);
            }
            playFeedback(2);

        } else if (v.getId() == AppResources.id.chongtingyici) {
            // Replay plays the same sequence again and clears the taps made so far.
            setInputEnabled(true);
            startRound();

        } else if (v.getId() == AppResources.id.exitBtn) {
            onBackPressed();

        }

    }

    private boolean pendingRestart = false;
    /**
     * tapTimes holds Long tap times in ms and tapChoices the Integer color codes, kept in step by
     * onClick.
     */
    ArrayList tapTimes = new ArrayList();
    ArrayList tapChoices = new ArrayList();

    /**
     * Runs on the Timer's thread and shares sequencePos with stopBeat; UI work goes through
     * feedbackHandler.
     */
    public class BeatTickTask extends TimerTask {
        public void run() {
            Log.i("LOG", "currentPos:" + sequencePos + "  randomNumbers.size():" + sequence.size());
            if (sequencePos < sequence.size()) {
                SoundPlayer2.playSound((Integer) sequence.get(sequencePos));
                feedbackHandler.sendEmptyMessage((Integer) sequence.get(sequencePos));
                ++sequencePos;
            } else {
                // One extra tick after the last beat: with 7 beats at 500 ms, beats play from 0 to
                // 3000 ms and the 3500 ms tick ends playback.
                sequencePos = 0;
                feedbackHandler.sendEmptyMessage(1000);
            }

        }
    }
}
