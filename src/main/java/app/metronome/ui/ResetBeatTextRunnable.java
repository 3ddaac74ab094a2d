/*
 * Runs on the UI thread after a denominator change: shows the new beat text, then calls
 * resetBeatViews(false) and refreshBeatViews on the fragment, in that order.
 */
package app.metronome.ui;

class ResetBeatTextRunnable implements Runnable {
    final BeatDialogListener outer;
    final String text;

    ResetBeatTextRunnable(BeatDialogListener fragment, String beatText) {
        outer =  fragment;
        this.text = beatText;
    }

    @Override
    public void run() {
        outer.fragment.beatText.setText(text);
        outer.fragment.resetBeatViews(false);
        outer.fragment.refreshBeatViews();
    }
}
