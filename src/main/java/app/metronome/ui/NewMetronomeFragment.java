package app.metronome.ui;

/**
 * The metronome tab that MainActivity shows first; the page itself is MetronomeFragment.
 */
public class NewMetronomeFragment extends MetronomeFragment {
}
