/*
 * Defines how the calendar formats weekday headers, date ranges, hour labels and month titles, and
 * returns styled AnnotatedString values wherever the text needs color spans.
 */
package ru.belnolor.design_system.compose.calendar.utils

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.AnnotatedString
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth

@Immutable
interface CalendarDateFormatter {

    val weekDayNames: Map<DayOfWeek, String>

    fun formatDateRange(startDate: LocalDate, endDate: LocalDate?): AnnotatedString

    fun formatTime(time: LocalTime): String

    fun formatMonthTitle(date: YearMonth, isAddYear: Boolean): AnnotatedString
}
