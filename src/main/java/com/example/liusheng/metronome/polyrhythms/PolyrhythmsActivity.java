/*
 * Hosts the lannonex panel in a screen of its own: start() passes a tempo and beat count as
 * extras, and onCreate reads them back and asks the view model for a config, which is pushed into
 * the panel whenever it arrives. Panel events go to the event tracker, and starting playback stops
 * the regular metronome. The panel's config is saved through the view model each time the screen
 * stops, and the lannonex scheduler is stopped when the screen is destroyed.
 */
package com.example.liusheng.metronome.polyrhythms;

import app.binding.ActivityPolyrhythmsBinding;

import app.core2.MetronomeManager;

import app.lannonex.LannonexScheduler;

import app.util.EventTracker;

import locale.LocaleWrapper;

import listener.PolyrhythmListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public class PolyrhythmsActivity extends AppCompatActivity {

    ActivityPolyrhythmsBinding binding;
    LannonexViewModel viewModel;

    /**
     * Opens the lannonex screen seeded with a tempo and beat count; a null activity is ignored
     * so callers need no check.
     */
    public static void start(Activity activity, double bpm, int beatCount) {
        if (activity == null) {
            return;
        }

        final Intent intent = new Intent(activity, PolyrhythmsActivity.class)
                .putExtra("key_bpm", bpm)
                .putExtra("key_beat_count", beatCount);
        activity.startActivity(intent);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleWrapper.wrap(base));
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open panel; only a press with the panel closed leaves the
        // screen.
        if (binding.lannonexLayout.isPanelExpanded()) {
            binding.lannonexLayout.collapseIfOpen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPolyrhythmsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(LannonexViewModel.class);

        binding.closeButton.setOnClickListener(v -> finish());
        // Every panel event is reported with a "poly_" prefix under the "lannonex" category.
        binding.lannonexLayout.setOnTrackEventListener((s)-> {
            EventTracker.trackEvent(getApplicationContext(), "poly_" + s, "lannonex");
        });
        binding.lannonexLayout.setOnPlayCallback(new PolyrhythmListener() {
            @Override
            public void onPlayStart() {
                // Starting a lannonex stops the regular metronome so the two never sound at
                // once.
                MetronomeManager.getInstance().stop();
            }

        });

        Intent intent = getIntent();
        // Without extras the screen opens at 30 bpm with four beats.
        double bpm = intent.getDoubleExtra("key_bpm", 30);
        int beatCount = intent.getIntExtra("key_beat_count", 4);

        // Observed with this activity as lifecycle owner, so each config it delivers replaces the
        // one the panel currently shows.
        viewModel.loadConfig(bpm, beatCount).observe(this, (config) -> {
            binding.lannonexLayout.setConfig(config);
        });
        EventTracker.trackEvent(this, "lannonex_activity_show", "main");
    }

    @Override
    protected void onDestroy() {
        // Stopping here keeps lannonex playback from running on after the screen is gone.
        LannonexScheduler.getInstance().stop();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Saved in onStop rather than onDestroy, so the latest settings are kept each time the
        // screen leaves view.
        viewModel.saveConfig(binding.lannonexLayout.getConfig());
        super.onStop();
    }
}
