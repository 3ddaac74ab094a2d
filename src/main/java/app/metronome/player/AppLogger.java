/*
 * Routes plain log messages and errors, each under one fixed tag, through the single static write
 * method.
 */
package app.metronome.player;

public abstract class AppLogger {
    private static String tag = "MetronomePlayer==>";
    public static void log(String str) {
        write(tag, str, null);
    }
    public static void write(String tag, String str, Throwable throwable) {
    }

    public static void logError(String msg, Throwable throwable) {
        write(tag, msg, throwable);
    }
}
