package com.obmerex.utils;

import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Checks of the registration and profile forms.
 */
public class ValidateUtils {

    private static final int MIN_YEAR = 1900;

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A real day written as DD.MM.YYYY (as DateFormatWatcher lays it out), not in the future.
     */
    public static boolean isValidDate(CharSequence date) {
        if (date == null || date.length() != 10) return false;
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date.toString()));
            return calendar.get(Calendar.YEAR) >= MIN_YEAR && !calendar.after(Calendar.getInstance());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * A year (four digits) from 1900 to this year, as for the year the driving licence was first
     * had.
     */
    public static boolean isValidYearOnly(CharSequence year) {
        if (year == null || !year.toString().matches("\\d{4}")) return false;
        int value = Integer.parseInt(year.toString());
        return value >= MIN_YEAR && value <= Calendar.getInstance().get(Calendar.YEAR);
    }
}
