package com.garteto.tuner;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * How to use the tuner: the help text, closed with its OK button.
 */
public class UsageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_usage);
        // OK only finishes the screen; nothing is returned to the caller.
        findViewById(AppResources.id.about_yes).setOnClickListener(v -> finish());
    }
}
