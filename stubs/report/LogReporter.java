package report;

import android.util.Log;

/**
 * Stands in for the log-upload service behind report.LogReporter: the entry goes to the device
 * log instead of a server.
 */
public abstract class LogReporter {
    public static void report(Object entry) {
        Log.i("LogReporter", String.valueOf(entry));
    }
}
