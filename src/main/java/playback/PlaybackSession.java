package playback;

/** Whether a beat-practice playback is on; the screen starts and stops it with its player. */
public class PlaybackSession {
    private static final PlaybackSession instance = new PlaybackSession();
    /**
     * volatile, so a change made on one thread is seen by other threads.
     */
    private volatile boolean active;

    public static PlaybackSession getInstance() {
        return instance;
    }

    public void start() {
        active = true;
    }

    public void stop() {
        active = false;
    }
}
