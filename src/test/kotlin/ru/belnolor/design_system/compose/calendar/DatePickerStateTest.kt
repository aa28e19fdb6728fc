/*
 * Tests DatePickerState and TimePickerStateImpl without any UI. The first tap on a day stores a
 * start without selecting anything. The second tap selects a period only if the configured limits
 * allow it; otherwise the selection stays None and the refused day gets a tooltip. Every picker
 * shares one window: an earliest start time, a last start date, a seven-day limit and Monday-first
 * weeks. Only the available ranges and the preselected period vary. tooltipOn reads tooltips back
 * from the month grids that getMonth builds.
 */
package ru.belnolor.design_system.compose.calendar

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.belnolor.design_system.compose.calendar.date_picker.DatePickerState
import ru.belnolor.design_system.compose.calendar.date_picker.DatePickerUiData
import ru.belnolor.design_system.compose.calendar.entity.DatePeriod
import ru.belnolor.design_system.compose.calendar.entity.TooltipResources
import ru.belnolor.design_system.compose.calendar.entity.TimePickerResources
import ru.belnolor.design_system.compose.calendar.entity.internal.SelectedDate
import ru.belnolor.design_system.compose.calendar.time_picker.TimePickerUiData
import ru.belnolor.design_system.compose.calendar.time_picker.state.TimePickerStateImpl
import ru.belnolor.design_system.compose.calendar.utils.CalendarDateFormatterImpl
import ru.belnolor.design_system.compose.theme.Color

/** The rent calendar's date and time rules: a period is picked with two taps inside the allowed window. */
@RunWith(RobolectricTestRunner::class)
class DatePickerStateTest {

    /**
     * Each rule has a distinct short text, so an assertion can tell which rule refused a tap. The
     * %d is filled with maxPeriodDays, giving "at most 7 days".
     */
    private val tooltips = TooltipResources(
        dateTooFarTooltip = "too far",
        endDateIsTheSameTooltip = "same day",
        dateUnavailableTooltip = "unavailable",
        beginAndEndDateShouldBeInTheSamePeriodTooltip = "one period",
        carRentDaysLimitTooltip = "at most %d days",
    )

    /**
     * Every month index is requested once through getMonth as soon as the picker is created,
     * before any tap.
     */
    private fun state(available: List<DatePeriod>? = null, preselected: DatePeriod? = null) = DatePickerState(
        DatePickerUiData.Configuration(
            minStartDateTime = LocalDateTime.of(2030, 6, 10, 10, 0),
            maxStartDate = LocalDate.of(2030, 8, 1),
            maxPeriodDays = 7,
            availableDates = available,
            firstDayOfWeek = DayOfWeek.MONDAY,
        ),
        tooltips,
        preselected,
    ).also { picker -> repeat(picker.monthCount) { picker.getMonth(it) } }

    /**
     * Scans the day cells of every month, skipping cells whose state is null, and returns the
     * tooltip of the first cell on that date, or null if none.
     */
    private fun DatePickerState.tooltipOn(date: LocalDate): String? =
        (0 until monthCount).asSequence()
            .flatMap { getMonth(it).weekDays.flatten() }
            .firstOrNull { it.date == date && it.state != null }?.tooltipText

    @Test
    fun `two taps in the window select the period between them`() {
        val picker = state()
        picker.onDateSelected(LocalDate.of(2030, 6, 12))
        // One tap only stores the start day, so nothing is selected yet.
        assertEquals(SelectedDate.None, picker.selectedDate)

        picker.onDateSelected(LocalDate.of(2030, 6, 15))

        // The 12th to the 15th is three days, within the seven-day limit.
        assertEquals(SelectedDate.Period(LocalDate.of(2030, 6, 12), LocalDate.of(2030, 6, 15)), picker.selectedDate)
    }

    @Test
    fun `a period longer than the limit is refused with the limit shown on the end day`() {
        val picker = state()
        picker.onDateSelected(LocalDate.of(2030, 6, 12))
        // The 12th to the 25th spans 13 days, over the limit of 7, so the end tap is refused.
        picker.onDateSelected(LocalDate.of(2030, 6, 25))

        assertEquals(SelectedDate.None, picker.selectedDate)
        assertEquals("at most 7 days", picker.tooltipOn(LocalDate.of(2030, 6, 25)))
    }

    @Test
    fun `a period may not span two available ranges, and days outside them are refused`() {
        val picker = state(
            available = listOf(
                DatePeriod(LocalDate.of(2030, 6, 11), LocalDate.of(2030, 6, 13)),
                DatePeriod(LocalDate.of(2030, 6, 16), LocalDate.of(2030, 6, 20)),
            ),
        )
        // The 14th lies in the gap between the two ranges, so the tap is refused and does not
        // become a start day.
        picker.onDateSelected(LocalDate.of(2030, 6, 14))
        assertEquals("unavailable", picker.tooltipOn(LocalDate.of(2030, 6, 14)))

        picker.onDateSelected(LocalDate.of(2030, 6, 12))
        // Both days are available, but the 12th is in the first range and the 17th in the second,
        // so the period is refused on its end day.
        picker.onDateSelected(LocalDate.of(2030, 6, 17))

        assertEquals(SelectedDate.None, picker.selectedDate)
        assertEquals("one period", picker.tooltipOn(LocalDate.of(2030, 6, 17)))
    }

    @Test
    fun `a preselected period is shown selected until it is cleared`() {
        val period = DatePeriod(LocalDate.of(2030, 7, 1), LocalDate.of(2030, 7, 3))
        // A preselected period counts as selected straight from the constructor, with no taps.
        val picker = state(preselected = period)

        assertEquals(SelectedDate.Period(period.start, period.end), picker.selectedDate)
        picker.clearSelection()
        assertEquals(SelectedDate.None, picker.selectedDate)
    }

    @Test
    fun `a day after the last start date cannot start a period even inside an available range`() {
        // The range runs well past maxStartDate, but the first tap falls nine days after that
        // date, so it is refused as too far.
        val picker = state(available = listOf(DatePeriod(LocalDate.of(2030, 6, 1), LocalDate.of(2030, 9, 30))))
        picker.onDateSelected(LocalDate.of(2030, 8, 10))
        picker.onDateSelected(LocalDate.of(2030, 8, 12))

        assertEquals(SelectedDate.None, picker.selectedDate)
        assertEquals("too far", picker.tooltipOn(LocalDate.of(2030, 8, 10)))
    }

    @Test
    fun `a reset after the first tap drops that start day`() {
        val picker = state()
        picker.onDateSelected(LocalDate.of(2030, 7, 10))
        // Clearing drops the pending start, so the next tap becomes the new start rather than the
        // end of a period.
        picker.clearSelection()
        picker.onDateSelected(LocalDate.of(2030, 7, 12))
        assertEquals(SelectedDate.None, picker.selectedDate)

        picker.onDateSelected(LocalDate.of(2030, 7, 14))

        // The period runs from the tap made after the reset to the tap that follows it.
        assertEquals(SelectedDate.Period(LocalDate.of(2030, 7, 12), LocalDate.of(2030, 7, 14)), picker.selectedDate)
    }

    @Test
    fun `a receive time the return list lacks is picked and the return time stays`() {
        // A receive picker and a return picker, each built from three times, with plain text
        // resources.
        val picker = TimePickerStateImpl(
            TimePickerUiData.TimeData(LocalTime.of(15, 30), LocalTime.of(18, 30), LocalTime.of(15, 30)),
            TimePickerUiData.TimeData(LocalTime.of(0, 0), LocalTime.of(23, 0), LocalTime.of(12, 0)),
            CalendarDateFormatterImpl(Color),
            TimePickerResources("receive", "return", "select", "reset"),
        )

        // Picking the second receive entry is expected to move the receive time one hour past
        // 15:30. The return time keeps its 12:00 even though that receive time is not among the
        // return options.
        picker.selectReceive(picker.receiveList[1])

        assertEquals(LocalTime.of(16, 30), picker.receiveTime)
        assertEquals(LocalTime.of(12, 0), picker.returnTime)
    }
}
