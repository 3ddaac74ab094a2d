/*
 * Carries the tapped color and activity, and hands the hide step to the UI thread.
 */
package com.example.liusheng.metronome.game;

class FeedbackRunnable implements Runnable {
    final BeatTrainingActivity activity;

    final int color;

    FeedbackRunnable(BeatTrainingActivity beatTrainingActivity, int i) {
        activity = beatTrainingActivity;
        color = i;
    }

    public void run() {
        activity.runOnUiThread(new FeedbackHideRunnable(this));
    }
}
