/*
 * Builds the day grid of one month as a CalendarMonth made of 7-day rows. buildMonth works out
 * which of the month's days to show and how many leading and trailing cells pad the rows.
 * MonthData then turns each cell offset into a CalendarDay. Only days of the month itself get a
 * state: enabled when they fall in an available period and underlined on the current date, while
 * padding cells get a null state.
 */
package ru.belnolor.design_system.compose.calendar.date_picker

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import ru.belnolor.design_system.compose.calendar.day.CalendarDayUiData
import ru.belnolor.design_system.compose.calendar.entity.DatePeriod
import ru.belnolor.design_system.compose.calendar.entity.internal.CalendarDay
import ru.belnolor.design_system.compose.calendar.entity.internal.CalendarMonth
import ru.belnolor.design_system.compose.calendar.entity.internal.DayPosition
import ru.belnolor.util.android.extensions.date.daysUntil
import ru.belnolor.util.android.extensions.date.isBetween
import ru.belnolor.util.android.extensions.date.startOfWeek
import ru.belnolor.util.android.extensions.date.toYearMonth

internal class MonthDataHelper(
    private val availablePeriods: List<DatePeriod>,
    private val firstDayOfWeek: DayOfWeek,
    private val currentDate: LocalDate
) {
    /**
     * Counts the cells needed to complete the last row: 33 days leave 5 in the last row, so 2 are
     * added, and a multiple of 7 adds none.
     */
    private fun daysToFillWeek(daysDisplayedInMonth: Int) = daysDisplayedInMonth.rem(7).let { rem ->
        if (rem != 0) 7 - rem else 0
    }

    fun buildMonth(month: YearMonth): CalendarMonth {
        // The first shown month starts from the beginning of the week before the current date
        val firstDate = currentDate.minusWeeks(1).startOfWeek(firstDayOfWeek)
        val firstDisplayedDay: Int
        val daysDisplayedInMonths: Int
        val inDays: Int
        val outDays: Int
        // A month after firstDate's month is shown whole, padded in front with days of the
        // previous month back to firstDayOfWeek.
        if (firstDate.toYearMonth() < month) {
            daysDisplayedInMonths = month.lengthOfMonth()
            inDays = firstDayOfWeek.daysUntil(month.atDay(1).dayOfWeek)
            outDays = daysToFillWeek(month.lengthOfMonth() + inDays)
            firstDisplayedDay = 1
        } else {
            // Otherwise display starts at firstDate, which already begins a week, so there are no
            // leading cells; with firstDate on day 25 of a 30-day month, 6 days show and 1
            // trailing cell fills the row.
            firstDisplayedDay = firstDate.dayOfMonth
            daysDisplayedInMonths = firstDate.lengthOfMonth() - firstDisplayedDay + 1
            outDays = daysToFillWeek(daysDisplayedInMonths)
            inDays = 0
        }
        return MonthData(
            month = month,
            firstDisplayedDay = firstDisplayedDay,
            daysDisplayedInMonths = daysDisplayedInMonths,
            inDays = inDays,
            outDays = outDays,
            availablePeriods = availablePeriods,
            firstDayOfWeek = firstDayOfWeek,
            currentDate = currentDate
        ).calendarMonth
    }

    private data class MonthData(
        val month: YearMonth,
        val firstDisplayedDay: Int,
        val daysDisplayedInMonths: Int,
        val inDays: Int,
        val outDays: Int,
        val availablePeriods: List<DatePeriod>,
        val firstDayOfWeek: DayOfWeek,
        val currentDate: LocalDate
    ) {
        /**
         * outDays makes totalDays a multiple of 7, so every chunk in weekOffsets is a full week.
         */
        private val totalDays = daysDisplayedInMonths + inDays + outDays

        /**
         * Cell 0 is the first displayed day moved back by the number of leading cells.
         */
        private val firstDate = month.atDay(firstDisplayedDay).minusDays(inDays.toLong())

        private val weekOffsets = (0 until totalDays).chunked(size = 7)

        private val previousMonth = month.minusMonths(1)
        private val nextMonth = month.plusMonths(1)

        /**
         * Built during construction, so it must stay declared after firstDate, weekOffsets and the
         * neighbour months that buildDay reads; declared above them, it would read them before
         * they are set.
         */
        val calendarMonth = CalendarMonth(
            yearMonth = month,
            weekDays = weekOffsets.map { week -> week.map { dayOffset -> buildDay(dayOffset) } }
        )

        private fun buildDay(dayOffset: Int): CalendarDay {
            val date = firstDate.plusDays(dayOffset.toLong())

            val month = YearMonth.of(date.year, date.month)
            // A date outside the shown month and its two neighbours throws IllegalStateException.
            val position = when (month) {
                this.month -> DayPosition.MonthDate
                previousMonth -> DayPosition.InDate
                nextMonth -> DayPosition.OutDate
                else -> error("Неверная дата: $date в месяце: ${this.month}")
            }

            // Only dates of the month get a state, so the store's state updates skip padding
            // cells; with an empty availablePeriods list every day is disabled.
            val dayState = if (position == DayPosition.MonthDate) {
                CalendarDayUiData.Simple(
                    text = date.dayOfMonth.toString(),
                    isEnabled = availablePeriods.any { period -> date.isBetween(period.start, period.end) },
                    isUnderlined = date == currentDate
                )
            } else {
                null
            }

            return CalendarDay(date = date, state = dayState)
        }
    }
}
