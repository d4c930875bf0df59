/*
 * Formats a millisecond epoch time with the given SimpleDateFormat pattern in the default locale,
 * building a new formatter on every call.
 */
package base.home.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
