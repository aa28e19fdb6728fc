/*
 * LocalDate helpers for week bounds from a chosen first weekday, an inclusive range check and
 * YearMonth conversion.
 */
package ru.belnolor.util.android.extensions.date

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

fun LocalDate.startOfWeek(firstDayOfWeek: DayOfWeek): LocalDate {
    // With MONDAY as the first day and a Thursday date, the offset is 3, so the result is three
    // days earlier.
    val dayOffset = firstDayOfWeek.daysUntil(dayOfWeek)

    return minusDays(dayOffset.toLong())
}

fun LocalDate.endOfWeek(firstDayOfWeek: DayOfWeek): LocalDate {
    return startOfWeek(firstDayOfWeek).plusDays(6)
}

fun LocalDate.isBetween(start: LocalDate, end: LocalDate): Boolean {
    return this in (start..end)
}

fun LocalDate.toYearMonth(): YearMonth {
    return YearMonth.of(year, month)
}
