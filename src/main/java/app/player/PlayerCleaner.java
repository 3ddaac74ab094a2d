package app.player;

import app.core2.MetronomeManager;

/**
 * Clears player state: the main screen starts and ends silent, closing the notification stops
 * playing.
 */
public abstract class PlayerCleaner {

    public static void start() {
        clear();
    }

    public static void clear() {
        MetronomeManager.getInstance().stopSilently();
    }

    /**
     * Unlike clear, this also releases the engine, and only after playback has stopped.
     */
    public static void stop() {
        clear();
        MetronomeManager.getInstance().releaseEngine();
    }
}
