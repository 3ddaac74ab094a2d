package app.metronome.ui;

/**
 * The metronome tab that MainActivity shows first: the page with the beat-practice entry.
 */
public class NewMetronomeFragment extends SimulationMetronomeFragment2 {
}
