package ru.melrano.mobile.clickstream.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats event times as "yyyy-MM-dd HH:mm:ss.SSS", the form SQLite's date() reads (the DAO
 * compares stored time stamps with date(time_stamp)).
 */
public final class AnalyticsTimeFormatUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private AnalyticsTimeFormatUtils() {
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }
}
