/*
 * Holds the date picker's months in an observable map keyed by YearMonth and rewrites day cells to
 * show ranges, selected periods and tooltips. Each change rebuilds a CalendarMonth from its days
 * and puts it back into the map. State changes skip days whose state is null. Every month that a
 * change touches must already be in the map, because lookups use getValue, which throws otherwise.
 */
package ru.belnolor.design_system.compose.calendar.date_picker

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.snapshots.StateObject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import ru.belnolor.design_system.compose.calendar.day.CalendarDayUiData
import ru.belnolor.design_system.compose.calendar.entity.TooltipResources
import ru.belnolor.design_system.compose.calendar.entity.internal.CalendarDay
import ru.belnolor.design_system.compose.calendar.entity.internal.CalendarMonth
import ru.belnolor.util.android.extensions.date.toYearMonth

/**
 * Delegating StateObject and MutableMap to the same SnapshotStateMap sends every read and write
 * through that map, so composables reading months from the store see each replaced month.
 */
@Stable
internal class DatePickerStore(
    private val currentDate: LocalDate,
    private val firstDayOfWeek: DayOfWeek,
    private val tooltipResources: TooltipResources,
    state: SnapshotStateMap<YearMonth, CalendarMonth>
) : StateObject by state, MutableMap<YearMonth, CalendarMonth> by state {
    /**
     * Changes only the day equal to date, and only if it has a state; the month is found from
     * date, so a leading or trailing cell from another month never matches.
     */
    private fun updateDay(date: LocalDate, map: (CalendarDayUiData) -> CalendarDayUiData) {
        updateMonth(date.toYearMonth()) { day ->
            if (day.date == date && day.state != null) {
                day.copy(state = map(day.state))
            } else {
                day
            }
        }
    }

    /**
     * Sets the tooltip of the day equal to date, or clears it with null, whether or not that day
     * has a state.
     */
    private fun setDayTooltip(date: LocalDate, text: String?) {
        updateMonth(date.toYearMonth()) { day ->
            if (day.date == date) {
                day.copy(tooltipText = text)
            } else {
                day
            }
        }
    }

    /**
     * Applies block to every date from startPeriod to endPeriod inclusive; a range from day 30 to
     * day 2 of the next month covers four dates across two months.
     */
    private fun updateDaysInRange(
        startPeriod: LocalDate,
        endPeriod: LocalDate,
        block: (CalendarDayUiData, LocalDate) -> CalendarDayUiData
    ) {
        checkRange(startPeriod, endPeriod)
        val daysDiff = ChronoUnit.DAYS.between(startPeriod, endPeriod)
        // Works on a copy, so a month touched by several dates keeps each earlier change; putAll
        // then writes all months back at once.
        val allNewDays = this.toMutableMap()
        (0..daysDiff).forEach { diff ->
            val date = startPeriod.plusDays(diff)
            val month = date.toYearMonth()
            val calendarMonth = allNewDays.getValue(month)
            allNewDays[month] = calendarMonth.mapMonthDays { day -> day.copyState(date, block) }
        }
        putAll(allNewDays)
    }

    private fun checkRange(startPeriod: LocalDate, endPeriod: LocalDate) {
        check(endPeriod >= startPeriod) {
            "Неверные границы периода: startPeriod=$startPeriod, endPeriod=$endPeriod"
        }
    }

    /**
     * Changes only the cell whose date matches and whose state is not null; block gets the old
     * state and the date.
     */
    private fun CalendarDay.copyState(
        date: LocalDate,
        block: (CalendarDayUiData, LocalDate) -> CalendarDayUiData
    ) = if (this.date == date && state != null) {
        copy(state = block(state, date))
    } else {
        this
    }

    /**
     * Flattens the weeks, maps each day and cuts the days back into rows of 7, the same row shape
     * that MonthDataHelper builds.
     */
    private fun CalendarMonth.mapMonthDays(
        block: (CalendarDay) -> CalendarDay
    ): CalendarMonth = copy(weekDays = weekDays.asSequence().flatten().map(block).chunked(7).toList())

    private fun updateMonth(key: YearMonth, block: (CalendarDay) -> CalendarDay) {
        put(key, getValue(key).mapMonthDays(block))
    }

    /**
     * Resets every dated cell in the range to an enabled Simple state that keeps its old text and
     * is underlined only on the current date.
     */
    fun markDaysInRange(startPeriod: LocalDate, endPeriod: LocalDate) {
        updateDaysInRange(startPeriod, endPeriod) { data, date ->
            CalendarDayUiData.Simple(data.text, isEnabled = true, isUnderlined = date == this.currentDate)
        }
    }

    fun setSelectedTooltip(date: LocalDate) {
        setDayTooltip(date, tooltipResources.beginAndEndDateShouldBeInTheSamePeriodTooltip)
    }

    fun setDaysCountTooltip(date: LocalDate, daysCount: Int) {
        // String.format puts daysCount into the placeholder of the limit text, using the default
        // locale.
        setDayTooltip(date, String.format(tooltipResources.carRentDaysLimitTooltip, daysCount))
    }

    fun setErrorTooltip(date: LocalDate) {
        setDayTooltip(date, tooltipResources.dateUnavailableTooltip)
    }

    fun setPeriodTooltip(date: LocalDate) {
        setDayTooltip(date, tooltipResources.endDateIsTheSameTooltip)
    }

    fun setHintTooltip(date: LocalDate) {
        setDayTooltip(date, tooltipResources.dateTooFarTooltip)
    }

    fun clearTooltip(date: LocalDate) {
        setDayTooltip(date, null)
    }

    /**
     * Marks only the start day; selectPeriod leaves that day untouched and fills in the days after
     * it.
     */
    fun setStartEdge(date: LocalDate) = updateDay(date) { data ->
        CalendarDayUiData.Selected.Period.Edge.Start(data.text)
    }

    /**
     * Turns every day in date's month that has a period state back into a Simple state built from
     * its text alone, not just the day equal to date.
     */
    fun clearPeriodText(date: LocalDate) {
        updateMonth(date.toYearMonth()) { day ->
            when (val state = day.state) {
                is CalendarDayUiData.Selected.Period -> day.copy(state = CalendarDayUiData.Simple(state.text))
                else -> day
            }
        }
    }

    fun selectPeriod(startPeriod: LocalDate, endPeriod: LocalDate) {
        checkRange(startPeriod, endPeriod)
        // Starting at 1 skips startPeriod itself; with equal bounds daysDiff is 0 and nothing
        // changes.
        val daysDiff = ChronoUnit.DAYS.between(startPeriod, endPeriod)
        val allNewDays = this.toMutableMap()
        (1..daysDiff).forEach { diff ->
            val date = startPeriod.plusDays(diff)
            val month = date.toYearMonth()
            val calendarMonth = allNewDays.getValue(month)
            // Days before the last get a body state and the last day gets the end edge; for a
            // start on day 3 and an end on day 6, days 4 and 5 become body and day 6 becomes the
            // end.
            allNewDays[month] = if (diff < daysDiff) {
                calendarMonth.mapMonthDays { day -> day.copyState(date) { data, _ -> data.toPeriodBody(date) } }
            } else {
                calendarMonth.mapMonthDays { day -> day.copyState(date) { data, _ -> data.toPeriodEnd() } }
            }
        }
        putAll(allNewDays)
    }

    /**
     * Picks the body shape by column: a date on firstDayOfWeek opens a row (Left), a date whose
     * next day is firstDayOfWeek closes a row (Right), and all others are Middle.
     */
    private fun CalendarDayUiData.toPeriodBody(date: LocalDate): CalendarDayUiData = when {
        date.dayOfWeek == firstDayOfWeek -> CalendarDayUiData.Selected.Period.Body.Left(text)
        date.plusDays(1).dayOfWeek == firstDayOfWeek -> CalendarDayUiData.Selected.Period.Body.Right(text)
        else -> CalendarDayUiData.Selected.Period.Body.Middle(text)
    }

    private fun CalendarDayUiData.toPeriodEnd() = CalendarDayUiData.Selected.Period.Edge.End(text)
}

internal fun init(
    currentDate: LocalDate,
    firstDayOfWeek: DayOfWeek,
    tooltipResources: TooltipResources
): DatePickerStore {
    return DatePickerStore(
        currentDate = currentDate,
        firstDayOfWeek = firstDayOfWeek,
        tooltipResources = tooltipResources,
        state = mutableStateMapOf()
    )
}

/** A store over an empty observable month map; months are put into it as the calendar shows them. */
internal fun createDatePickerStore(
    currentDate: LocalDate,
    firstDayOfWeek: DayOfWeek,
    tooltipResources: TooltipResources,
): DatePickerStore = DatePickerStore(currentDate, firstDayOfWeek, tooltipResources, mutableStateMapOf())
