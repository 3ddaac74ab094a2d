package common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date texts of the VIP and timing screens. */
public class DurationFormatter {

    /** The day of a date, as yyyy-MM-dd. */
    public static String format(Date date) {
        // SimpleDateFormat keeps mutable state, so each call makes its own. Locale.US keeps the
        // digits ASCII, and the default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
