package config;

/** Options for a tracker's start; the trackers here need none. */
public class TrackConfig {
}
