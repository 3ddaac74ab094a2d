/*
 * Passes MicLevelMonitor readings to ReminderActivity. It updates the progress bar and, after the
 * first reading over 50, switches the screen to its ready state 2000 ms later.
 */
package com.garteto.tuner;

import android.view.View;
import android.widget.ProgressBar;

class ReminderLevelListener extends MicLevelMonitor.LevelListener {
    final ReminderActivity activity;

    ReminderLevelListener(ReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLevelChanged(double level) {
        if (activity.progressBar != null)
            activity.progressBar.setProgress((int)level);
        if (activity.levelReached)
            return;
        // The comparison is strict, so a reading of exactly 50 does not count.
        if (level > 50) {
            activity.levelReached = true;
            if (activity.picImage != null) {
                // The delayed update runs through the view's handler on the main thread and is
                // skipped if the activity is finishing.
                activity.picImage.postDelayed(() -> {
                    if (activity.isFinishing())
                        return;
                    activity.ready = true;
                    activity.picImage.setImageResource(AppResources.drawable.img_notice_done);
                    activity.infoText.setText(AppResources.string.reminder_ok);
                    activity.startButton.setBackgroundResource(AppResources.drawable.shape_btn_main);
                }, 2000);
            }
        }
    }
}
