/*
 * Compares two epoch-millisecond times by calendar day, week or month, in the default time zone
 * and locale, by matching the year and then the chosen field.
 */
package util;

import java.util.Calendar;

/** Whether two times in milliseconds fall in the same local day, week or month. */
public final class TimeWindowUtils {
    private TimeWindowUtils() {
    }

    private static boolean same(long a, long b, int field) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        // Weeks are paired with their week-year rather than the calendar year. Two days of one
        // week that spans New Year therefore share both week-year and week number, and compare
        // equal.
        boolean byWeekYear = field == Calendar.WEEK_OF_YEAR
                && ca.isWeekDateSupported() && cb.isWeekDateSupported();
        // For day and month the plain calendar year is used, so the same day number in different
        // years counts as different.
        int ya = byWeekYear ? ca.getWeekYear() : ca.get(Calendar.YEAR);
        int yb = byWeekYear ? cb.getWeekYear() : cb.get(Calendar.YEAR);
        return ya == yb && ca.get(field) == cb.get(field);
    }

    public static boolean isSameDay(long a, long b) {
        return same(a, b, Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameWeek(long a, long b) {
        return same(a, b, Calendar.WEEK_OF_YEAR);
    }

    public static boolean isSameMonth(long a, long b) {
        return same(a, b, Calendar.MONTH);
    }
}
