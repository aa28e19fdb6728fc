/*
 * Turns java.time values into calendar labels using fixed patterns and wraps the date parts in
 * spans colored from the injected theme Color. ofPattern binds the default locale when the
 * formatter is built, so month and weekday names follow that locale.
 */
package ru.belnolor.design_system.compose.calendar.utils

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import ru.belnolor.design_system.compose.theme.Color

internal class CalendarDateFormatterImpl(private val color: Color) : CalendarDateFormatter {

    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    private val yearFormatter = DateTimeFormatter.ofPattern("yyyy")
    private val dayFormatter = DateTimeFormatter.ofPattern("d")
    private val weekDayFormatter = DateTimeFormatter.ofPattern("EEE")
    private val dayMonthFormatter = DateTimeFormatter.ofPattern("d MMMM")
    private val monthFormatter = DateTimeFormatter.ofPattern("LLLL")

    /**
     * LLLL gives the standalone month form, which some locales return in lowercase, so the first
     * character is uppercased for titles.
     */
    private fun formatCapitalizedMonth(date: YearMonth): String =
        monthFormatter.format(date).replaceFirstChar { it.uppercase() }

    override fun formatDateRange(startDate: LocalDate, endDate: LocalDate?) = buildAnnotatedString {
        // When both dates fall in the same month of the same year, the start shows only its day:
        // the 3rd and 10th give "3-10 <month>". Across months or years, both ends keep their
        // month. A null end gives a single date.
        val (start: String, end: String?) = if (endDate == null) {
            dayMonthFormatter.format(startDate) to null
        } else if (startDate.month == endDate.month && startDate.year == endDate.year) {
            dayFormatter.format(startDate) to dayMonthFormatter.format(endDate)
        } else {
            dayMonthFormatter.format(startDate) to dayMonthFormatter.format(endDate)
        }

        val rangeStyle = SpanStyle(color.textPrimary)

        withStyle(rangeStyle) {
            append(start)
        }
        // The hyphen is appended outside the span, so it keeps the surrounding text color.
        if (end != null) {
            append("-")
            withStyle(rangeStyle) {
                append(end)
            }
        }
    }

    override fun formatMonthTitle(date: YearMonth, isAddYear: Boolean) = buildAnnotatedString {
        val month = formatCapitalizedMonth(date)
        // takeIf drops the year when isAddYear is false, which leaves only the primary-colored
        // month.
        val year = yearFormatter.format(date).takeIf { isAddYear }
        withStyle(SpanStyle(color.textPrimary)) {
            append(month)
        }
        if (year != null) {
            append(" ")
            withStyle(SpanStyle(color.textTertiary)) {
                append(year)
            }
        }
    }

    override fun formatTime(time: LocalTime): String = timeFormatter.format(time)

    /**
     * The getter rebuilds the map on every read. Each entry is the short weekday name cut to two
     * characters and uppercased.
     */
    override val weekDayNames: Map<DayOfWeek, String>
        get() = DayOfWeek.entries.associateWith { weekDayFormatter.format(it).take(2).uppercase() }
}
