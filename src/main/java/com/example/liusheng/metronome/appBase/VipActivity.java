package com.example.liusheng.metronome.appBase;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.vip.VipFragment;

import config.AppConfig;

/**
 * The VIP screen: hosts the VIP page with the app's configuration. Callers name where it was
 * opened from in the extra PATH_SOURCE_KEY.
 */
public class VipActivity extends AppCompatActivity {
    /**
     * A string extra; when it is absent the VIP page gets null as its source, so a caller that
     * sets nothing still opens the page.
     */
    public static final String PATH_SOURCE_KEY = "pathSource";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page restored after a restart has lost its configuration, so a new one replaces it.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, VipFragment.create(AppConfig.getInstance(), getIntent().getStringExtra(PATH_SOURCE_KEY)))
                .commit();
    }
}
