/*
 * Runs on the UI thread after a numerator change: shows the new beat text, passes the picked
 * numerator to onBeatCountChanged, then redraws through refreshBeatViews.
 */
package app.metronome.ui;

class ShowBeatTextRunnable implements Runnable {
    final BeatDialogListener outer;
    final String text;
    final int value;

    ShowBeatTextRunnable(BeatDialogListener fragment, String beatText, int rightValue) {
        outer = fragment;
        text = beatText;
        value = rightValue;
    }

    @Override
    public void run() {
        outer.fragment.beatText.setText(text);
        outer.fragment.onBeatCountChanged(value);
        outer.fragment.refreshBeatViews();
    }

}
