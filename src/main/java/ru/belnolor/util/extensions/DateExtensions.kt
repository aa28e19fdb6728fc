/*
 * Date and Calendar helpers: parsing a string by trying a fixed list of patterns, formatting with
 * a given locale, and Calendar field accessors that back the same-day and same-hour comparisons.
 */
package ru.belnolor.util.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun String.parseDate(): Date {
    // Patterns are tried in list order and the first that parses wins; parse reads from the start
    // and may leave trailing text, so longer patterns must come before their prefixes such as
    // yyyy-MM-dd. The quoted 'Z' matches a literal letter, so that time is read in the default
    // zone.
    val formats = listOf(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd",
        "yyyyMMdd",
        "dd.MM.yyyy HH:mm:ss",
        "dd.MM.yyyy mm:ss",
        "dd.MM.yyyy"
    )

    for (format in formats) {
        SimpleDateFormat(format, Locale.getDefault()).parseOrNull(this)?.let { return it }
    }
    // When no pattern matches, the current time is returned rather than null, so callers cannot
    // tell a bad string from now.
    return Date()
}

fun Date.formatDate(format: String, locale: Locale): String {
    val simpleDateFormat = SimpleDateFormat(format, locale)
    return simpleDateFormat.format(time)
}

fun Int.multiplyBy83(): Int = times(83)

fun Int.divideBy83(): Int = div(83)

/**
 * Any failure, ParseException included, becomes null so parseDate can go on to the next pattern.
 */
fun SimpleDateFormat.parseOrNull(source: String): Date? = try {
    parse(source)
} catch (e: Exception) {
    null
}

/**
 * Year, month and day of month are each read in the Calendar's own time zone.
 */
fun Calendar.isSameDay(other: Calendar): Boolean = year == other.year && month == other.month && dayOfMonth == other.dayOfMonth

fun Calendar.isSameHour(other: Calendar): Boolean = isSameDay(other) && hourOfDay == other.hourOfDay

val Calendar.year: Int
    get() = get(Calendar.YEAR)

val Calendar.month: Int
    get() = get(Calendar.MONTH)

var Calendar.dayOfYear: Int
    get() = get(Calendar.DAY_OF_YEAR)
    set(value) = set(Calendar.DAY_OF_YEAR, value)

val Calendar.dayOfMonth: Int
    get() = get(Calendar.DAY_OF_MONTH)

val Calendar.dayOfWeek: Int
    get() = get(Calendar.DAY_OF_WEEK)

var Calendar.hourOfDay: Int
    get() = get(Calendar.HOUR_OF_DAY)
    set(value) = set(Calendar.HOUR_OF_DAY, value)

var Calendar.minute: Int
    get() = get(Calendar.MINUTE)
    set(value) = set(Calendar.MINUTE, value)
