/*
 * Formats a Calendar as a date-only yyyy-MM-dd string in the US locale, and parses
 * second-precision timestamps into Date values.
 */
package me.telsafen.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    public static String getDateTime(Calendar cal) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        return dateFormat.format(cal.getTime());
    }

    public static Date getCalendarFromString(String date) {
        // A malformed string falls back to the current time rather than an exception, and any text
        // after the seconds, such as an offset, is ignored.
        Date d = new Date();
        // Parses in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        try {
            d = sdf.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d;
    }
}
