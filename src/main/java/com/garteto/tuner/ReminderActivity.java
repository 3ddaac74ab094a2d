/*
 * Shows a screen that checks whether the microphone picks up sound. A MicLevelMonitor runs while
 * the activity is resumed, and ReminderLevelListener drives the progress bar; once a reading
 * passes 50, the listener marks the activity ready. The start button returns RESULT_OK only when
 * ready is set, and back finishes without a result. If no such reading arrives within 6000 ms of
 * creation, a no-voice hint appears.
 */
package com.garteto.tuner;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ReminderActivity extends AppCompatActivity {

    // Ignores the system font scale so layouts keep their designed text size
    private static Context getConfigurationContext(final Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        return context.createConfigurationContext(configuration);
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(getConfigurationContext(newBase));
    }
    /**
     * These fields are package-private because ReminderLevelListener reads and writes them
     * directly.
     */
    boolean ready;
    ImageView backButton,picImage;
    TextView infoText,noVoiceText;
    MicLevelMonitor monitor;
    /**
     * Set on the first reading above 50; it stops further threshold checks and suppresses the
     * no-voice hint.
     */
    boolean levelReached;
    ProgressBar progressBar;
    Button startButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_reminder);
        backButton=findViewById(AppResources.id.iv_back);
        picImage=findViewById(AppResources.id.iv_pic);
        infoText=findViewById(AppResources.id.tv_info);
        progressBar=findViewById(AppResources.id.progress);
        startButton = findViewById(AppResources.id.btn_start);
        noVoiceText=findViewById(AppResources.id.tv_no_voice);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ready){
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });


        // Created here but started only in onResume, which follows onCreate.
        monitor = new MicLevelMonitor(new ReminderLevelListener(this));
        // Posted on a view, so the check runs on the main thread after 6000 ms.
        picImage.postDelayed(() -> {
            if (isFinishing() || levelReached)
                return;
            noVoiceText.setVisibility(View.VISIBLE);
        }, 6000);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the monitor ties recording to the visible lifecycle, so the
        // recorder is released whenever the activity leaves the foreground.
        if (monitor != null)
            monitor.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (monitor != null)
            monitor.resume();
    }

}
