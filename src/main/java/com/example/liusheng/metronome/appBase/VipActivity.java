package com.example.liusheng.metronome.appBase;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The VIP screen. Callers name where it was opened from in the extra PATH_SOURCE_KEY.
 */
public class VipActivity extends AppCompatActivity {
    public static final String PATH_SOURCE_KEY = "pathSource";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
