/*
 * Hides the flash of a tapped color on the UI thread, then ends the round once the tap count
 * reaches the sequence length.
 */
package com.example.liusheng.metronome.game;

import android.view.View;

class FeedbackHideRunnable implements Runnable {
	final FeedbackRunnable feedback;
	
	FeedbackHideRunnable(FeedbackRunnable feedback) {
		this.feedback = feedback;
	}
	
	public void run() {
		if(feedback.color == 0) {
			feedback.activity.redFlash.setVisibility(View.GONE);
		} else if(feedback.color == 1) {
			feedback.activity.yellowFlash.setVisibility(View.GONE);
		} else {
			feedback.activity.whiteFlash.setVisibility(View.GONE);
		}

		if(feedback.activity.tapCount > feedback.activity.sequence.size() - 1) {
			// A third consecutive pass on the final level at the hardest difficulty shows the
			// completion dialog.
			if(feedback.activity.levelIndex == feedback.activity.maxLevel && feedback.activity.passStreak >= 2
                    && feedback.activity.difficulty != 1 && feedback.activity.difficulty != 2) {
				feedback.activity.showSuccessDialog();
			} else {
                feedback.activity.onRoundFinished();
				feedback.activity.tapCount = 0;
			}
		}
	}
}
