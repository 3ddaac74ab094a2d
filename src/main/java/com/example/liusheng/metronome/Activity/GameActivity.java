/*
 * Runs a rhythm-memory round: a timer thread plays a random color sequence through Beeper and
 * flashes matching images, then the player taps the colored panels to reproduce it and gets a
 * percentage score. startRound posts startRunnable, which schedules BeatTask at the level's
 * beatInterval. BeatTask sends one flashHandler message per note and then a final code 1000 that
 * stops the timer and opens input. Taps in onClick append to userSequence and tapTimes, and
 * hideFlashAndCheckEnd opens showResultDialog once tapCount reaches the sequence length. The
 * dialog's buttons exit, retry the same sequence, or generate a new one for the next stage.
 */
package com.example.liusheng.metronome.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.liusheng.metronome.util.Beeper;
import com.cysano.adadapter.AdListener;
import com.lanvefen.metronome.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The AdListener callbacks further down all have empty bodies.
 */
public class GameActivity extends AppCompatActivity implements View.OnClickListener, AdListener {
    RelativeLayout redLayout, yellowLayout, whiteLayout;
    ImageView redImage, yellowImage, whiteImage, redButton, yellowButton, whiteButton, exitButton;
    LinearLayout restartLayout;
    Timer timer;
    BeatTask beatTask;
    /**
     * Playback period in milliseconds, which calculateScore also uses as the target gap between
     * taps; loadLevel overwrites these three defaults when a difficulty extra is present.
     */
    private int beatInterval = 2000;
    private int sequenceLength = 5;
    private int colorCount = 3;
    /**
     * Creates the timer only when none exists, so a second post before stopTimers runs starts no
     * parallel beat stream; delay 0 makes the first beat fire at once.
     */
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (timer == null) {
                timer = new Timer();
                beatTask = new BeatTask();
                timer.scheduleAtFixedRate(beatTask, 0, beatInterval);
            }
        }
    };
    /**
     * Main-thread handler used to delay startRunnable; onDestroy removes that callback and then
     * nulls this field.
     */
    Handler handler = new Handler();
    /**
     * Position of the next note BeatTask plays; advanced on the timer thread and reset by
     * startRound and stopTimers.
     */
    int beatIndex = 0;
    /**
     * Target color indices, each 0 (red), 1 (yellow) or 2 (white), the same codes flashHandler and
     * onClick use.
     */
    ArrayList<Integer> sequence = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * timer thread are handled on the main thread, where the views may be changed.
     */
    @SuppressLint("HandlerLeak")
    Handler flashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Codes 0 to 2 flash the matching image for 100 ms; any other code, which BeatTask
            // sends as 1000, marks the end of playback.
            if (msg.what == 0) {
                redImage.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                redImage.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 100);
            } else if (msg.what == 1) {
                yellowImage.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                yellowImage.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 100);
            } else if (msg.what == 2) {
                whiteImage.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                whiteImage.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 100);
            } else {
                // Stops the beat timer, then after 100 ms switches the panels to input mode via
                // setGameUiEnabled(false), and shows the white tap button when difficulty is
                // "jiandan".
                stopTimers();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartLayout.setEnabled(true);
                        setGameUiEnabled(false);
                        if (difficulty.equals("jiandan")) {
                            whiteButton.setVisibility(View.VISIBLE);
                        }
                    }
                }, 100);
            }

        }
    };
    /**
     * Wall-clock time of each recorded tap, kept parallel to userSequence; both stop growing once
     * they reach the sequence length.
     */
    ArrayList<Long> tapTimes = new ArrayList<>();
    /**
     * Colors the player tapped, in order; calculateScore compares them index by index with
     * sequence.
     */
    ArrayList<Integer> userSequence = new ArrayList<>();
    long lastTapTime;
    /**
     * Counts every tap, including taps past the sequence length; hideFlashAndCheckEnd compares it
     * against the sequence size to end the round.
     */
    int tapCount;
    AlertDialog resultDialog;
    TextView accuracyText, titleText;
    Button nextLevelButton, retryButton;
    RelativeLayout adContainer;
    String difficulty;
    int stage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        bindViews();
        loadLevel();
        startRound();
    }

    /**
     * Clears the previous input through setGameUiEnabled(true), then waits 1000 ms before
     * startRunnable schedules the first beat.
     */
    private void startRound() {
        setGameUiEnabled(true);
        beatIndex = 0;
        handler.postDelayed(startRunnable, 1000);
    }

    /**
     * Maps the "nandu" extra to level settings: "jiandan" uses a 1000 ms beat and hides the white
     * panel, "zhongdeng" uses 500 ms, and any other non-null value falls to the 15-note, 300 ms
     * branch.
     */
    private void loadLevel() {
        difficulty = getIntent().getStringExtra("nandu");
        if (difficulty != null) {
            if (difficulty.equals("jiandan")) {
                //简单 2个颜色 5个音符
                colorCount = 2;
                sequenceLength = 5;
                beatInterval = 1000;
                whiteLayout.setVisibility(View.GONE);
            } else if (difficulty.equals("zhongdeng")) {
                //中等 3个颜色 9个音符
                colorCount = 3;
                sequenceLength = 9;
                beatInterval = 500;
                whiteLayout.setVisibility(View.VISIBLE);
            } else {
                //困难 3个颜色 15个音符
                colorCount = 3;
                sequenceLength = 15;
                beatInterval = 300;
                whiteLayout.setVisibility(View.VISIBLE);
            }
            // The sequence is built once here; retry replays it unchanged, while the next-level
            // button regenerates it with the same length and color count.
            generateSequence(sequenceLength, colorCount);
        }

    }

    @Override
    public void onAdLoaded(int i) {

    }

    /**
     * Refills sequence with length random values in [0, colorCount); with colorCount 2 only red
     * (0) and yellow (1) occur, matching the hidden white panel.
     */
    public void generateSequence(int length, int colorCount) {
        if (sequence != null && sequence.size() > 0) {
            sequence.clear();
        }
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sequence.add(random.nextInt(colorCount));
        }
    }

    /**
     * true resets per-round input (taps, times, tapCount) and locks the panels while the sequence
     * plays; false shows the tap buttons and the restart row and makes the panels clickable.
     * Neither branch changes the white tap button when isEasyLevel() is true.
     */
    public void setGameUiEnabled(boolean isOpen) {
        if (isOpen) {
            if (userSequence != null && userSequence.size() > 0) {
                userSequence.clear();
            }
            if (tapTimes != null && tapTimes.size() > 0) {
                tapTimes.clear();
            }
            tapCount = 0;
            redButton.setVisibility(View.GONE);
            yellowButton.setVisibility(View.GONE);
            if (!isEasyLevel()) {
                whiteButton.setVisibility(View.GONE);
            }
            restartLayout.setVisibility(View.GONE);
            redLayout.setClickable(false);
            yellowLayout.setClickable(false);
            whiteLayout.setClickable(false);
        } else {
            redButton.setVisibility(View.VISIBLE);
            yellowButton.setVisibility(View.VISIBLE);
            if (!isEasyLevel()) {
                whiteButton.setVisibility(View.VISIBLE);
            }
            restartLayout.setVisibility(View.VISIBLE);
            redLayout.setClickable(true);
            yellowLayout.setClickable(true);
            whiteLayout.setClickable(true);
            restartLayout.setEnabled(true);
        }
    }

    public boolean isEasyLevel() {
        return difficulty.equals("jiandan");
    }

    /**
     * Nulling both fields lets startRunnable's null check create a fresh timer next round; a
     * cancelled java.util.Timer cannot be scheduled again.
     */
    public void stopTimers() {
        if (beatTask != null) {
            beatTask.cancel();
            beatTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        beatIndex = 0;
    }


    @Override
    public void onAdFailedToLoad(int i) {

    }

    public void bindViews() {
        redLayout = (RelativeLayout) findViewById(R.id.red_relat);
        yellowLayout = (RelativeLayout) findViewById(R.id.yellow_relat);
        whiteLayout = (RelativeLayout) findViewById(R.id.white_relat);
        redImage = (ImageView) findViewById(R.id.red_image);
        yellowImage = (ImageView) findViewById(R.id.yellow_image);
        whiteImage = (ImageView) findViewById(R.id.white_image);
        redButton = (ImageView) findViewById(R.id.red_btn);
        yellowButton = (ImageView) findViewById(R.id.yellow_btn);
        whiteButton = (ImageView) findViewById(R.id.white_btn);
        redLayout.setOnClickListener(this);
        yellowLayout.setOnClickListener(this);
        whiteLayout.setOnClickListener(this);

        redImage.setVisibility(View.GONE);
        yellowImage.setVisibility(View.GONE);
        whiteImage.setVisibility(View.GONE);
        redButton.setVisibility(View.GONE);
        yellowButton.setVisibility(View.GONE);
        whiteButton.setVisibility(View.GONE);

        restartLayout = (LinearLayout) findViewById(R.id.chongtingyici);
        restartLayout.setOnClickListener(this);
        restartLayout.setVisibility(View.GONE);

        exitButton = (ImageView) findViewById(R.id.exitBtn);
        exitButton.setOnClickListener(this);
        redLayout.setClickable(false);
        yellowLayout.setClickable(false);
        whiteLayout.setClickable(false);
        titleText = (TextView) findViewById(R.id.game_title);
    }


    @Override
    public void onAdOpened(int i) {

    }
    @Override
    public void onAdClicked(int i) {

    }

    /**
     * Inflates the result layout on every call and stores its views in fields, so the button
     * handlers and the accuracy text refer to the newest dialog. The dialog cannot be cancelled,
     * so the player must pick exit, retry or next level.
     */
    public void showResultDialog() {
        View view = LayoutInflater.from(GameActivity.this).inflate(R.layout.dialog_game, null);
        accuracyText = (TextView) view.findViewById(R.id.zhunqueduText);
        nextLevelButton = (Button) view.findViewById(R.id.xiayiguan);
        retryButton = (Button) view.findViewById(R.id.chongwan);
        adContainer = (RelativeLayout) view.findViewById(R.id.rl_ad);
        Button exitButton = (Button) view.findViewById(R.id.exit_xunlian);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
                finish();
            }
        });
        // Retry keeps the same sequence and stage and starts another playback.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
                setGameUiEnabled(true);
                startRound();
            }
        });
        // Advances stage, retitles the screen from two string resources around the stage number,
        // draws a fresh sequence with the current settings and plays it.
        nextLevelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
                stage++;
                titleText.setText(getResources().getString(R.string.di) + stage + getResources().getString(R.string.guan));
                generateSequence(sequenceLength, colorCount);
                setGameUiEnabled(true);
                startRound();
            }
        });

        // calculateScore runs before the dialog is shown and reads the taps of the round that just
        // finished.
        accuracyText.setText(calculateScore() + "%");
        resultDialog = new AlertDialog.Builder(GameActivity.this).setView(view).setCancelable(false).create();
        resultDialog.show();
    }

    @Override
    public void onAdClosed(int i) {

    }

    /**
     * Starts at 100 and subtracts up to 70 points for timing and up to 30 for wrong colors.
     * Example with 5 taps at a 1000 ms beat: the 4 gaps share 70, so each gap more than 100 ms off
     * costs 17.5; the 5 colors share 30, so each mismatch costs 6. One bad gap and one wrong color
     * give 100 − 17.5 − 6 = 76.5, returned as 76.
     */
    public int calculateScore() {
        float temp = 100f;
        for (int i = 0; i < tapTimes.size(); i++) {
            if (i < tapTimes.size() - 1) {
                long time1 = tapTimes.get(i);
                long time2 = tapTimes.get(i + 1);
                long timeInterval = time2 - time1;
                // The guard above skips the last index, so n taps give n − 1 gaps; with fewer than
                // two taps no timing penalty applies.
                if (Math.abs(beatInterval - timeInterval) > 100) {
                    //误差大于100毫秒，不准确
                    temp -= 70f / (tapTimes.size() - 1f);

                }
            }
        }
        // userSequence never grows past sequence.size(), so sequence.get(i) stays in range while
        // the sequence keeps its length.
        for (int i = 0; i < userSequence.size(); i++) {
            if (!userSequence.get(i).equals(sequence.get(i))) {
                //不准确
                temp -= 30f / (userSequence.size());
            }
        }
        // The cast truncates toward zero, so 76.5 becomes 76.
        int result = (int) temp;
        if (temp < 0) result = 0;
        return result;
    }

    @Override
    public void onAdLeftApplication(int i) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending startRunnable so no timer is scheduled after destruction, then cancels
        // any running timer.
        handler.removeCallbacks(startRunnable);
        handler = null;
        stopTimers();
    }

    /**
     * Hides the flashed image 100 ms after a tap and, on the main thread, opens the result dialog
     * once tapCount reaches sequence.size(). Resetting tapCount afterwards means further taps must
     * reach the size again before another dialog opens.
     */
    public void hideFlashAndCheckEnd(final int index) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (index == 0) {
                            redImage.setVisibility(View.GONE);
                        } else if (index == 1) {
                            yellowImage.setVisibility(View.GONE);
                        } else {
                            whiteImage.setVisibility(View.GONE);
                        }
                        // tapCount > size − 1 is the same as tapCount ≥ size; for a 5-note
                        // sequence, the delayed check after the fifth tap opens the dialog.
                        if (tapCount > sequence.size() - 1) {
                            showResultDialog();
                            tapCount = 0;
                        }
                    }
                });
            }
        }, 100);
    }

    /**
     * 音乐节拍监听
     */
    public class BeatTask extends TimerTask {

        /**
         * Runs on the Timer thread every beatInterval ms; each tick plays and flashes one note,
         * and the tick after the last note sends the end code. For 5 notes at 1000 ms, the notes
         * sound at 0 to 4 s and the end message goes out at 5 s after scheduling.
         */
        @Override
        public void run() {
            if (beatIndex < sequence.size()) {
                Beeper.play(sequence.get(beatIndex));
                flashHandler.sendEmptyMessage(sequence.get(beatIndex));

                beatIndex++;
            } else {
                // The end code 1000 lies outside 0 to 2, so flashHandler treats it as the finish
                // signal.
                beatIndex = 0;
                flashHandler.sendEmptyMessage(1000);
            }
        }
    }

    /**
     * Each panel tap plays and flashes its own color and hides the other two images. It is
     * recorded only while userSequence is shorter than sequence, but tapCount rises for every tap.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exitBtn:
                finish();
                break;
            case R.id.red_relat:
                tapCount++;
                lastTapTime = System.currentTimeMillis();
                redImage.setVisibility(View.VISIBLE);
                yellowImage.setVisibility(View.GONE );
                whiteImage.setVisibility(View.GONE);
                Beeper.play(0);
                if (userSequence.size() < sequence.size()) {
                    userSequence.add(0);
                    tapTimes.add(lastTapTime);
                }
                // This delayed check after each tap is what ends input and triggers scoring.
                hideFlashAndCheckEnd(0);
                break;
            case R.id.yellow_relat:
                tapCount++;
                lastTapTime = System.currentTimeMillis();
                redImage.setVisibility(View.GONE);
                yellowImage.setVisibility(View.VISIBLE);
                whiteImage.setVisibility(View.GONE);
                Beeper.play(1);
                if (userSequence.size() < sequence.size()) {
                    userSequence.add(1);
                    tapTimes.add(lastTapTime);
                }
                hideFlashAndCheckEnd(1);
                break;
            case R.id.white_relat:
                tapCount++;
                lastTapTime = System.currentTimeMillis();
                Beeper.play(2);
                redImage.setVisibility(View.GONE);
                yellowImage.setVisibility(View.GONE);
                whiteImage.setVisibility(View.VISIBLE);
                if (userSequence.size() < sequence.size()) {
                    userSequence.add(2);
                    tapTimes.add(lastTapTime);
                }
                hideFlashAndCheckEnd(2);
                break;
            // The restart row replays the current sequence without generating a new one.
            case R.id.chongtingyici:
                setGameUiEnabled(true);
                startRound();
                break;
        }

    }
}
