/*
 * Provides two DatePickerUiData samples for Compose previews, both built from the current date.
 * The first has one continuous selectable range and a preselected period. The second has a list of
 * separate periods and nothing preselected, so DatePickerState's cropping and gap handling can be
 * seen.
 */
package ru.belnolor.design_system.compose.calendar.date_picker

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import kotlin.sequences.Sequence
import ru.belnolor.design_system.compose.calendar.entity.DatePeriod

public class DatePickerPreviewProvider : PreviewParameterProvider<DatePickerUiData> {
    /**
     * The sequence is built once, when the provider is created, so both samples share the same
     * today.
     */
    override val values: Sequence<DatePickerUiData> = run {
        val today = LocalDate.now()

        val maxStartDate = today.plusMonths(4)
        // maxPeriodDays is the day count from today to maxStartDate, about four months of days.
        // With availableDates set to null, DatePickerState makes the whole span from
        // minStartDateTime to maxStartDate one selectable period.
        val noLimitsConfiguration = DatePickerUiData.Configuration(
            minStartDateTime = today.minusMonths(1).atStartOfDay(),
            maxStartDate = maxStartDate,
            maxPeriodDays = ChronoUnit.DAYS.between(today, maxStartDate).toInt(),
            availableDates = null,
            firstDayOfWeek = DayOfWeek.SUNDAY,
        )

        // withDayOfMonth changes only the day of the month chosen by plusMonths, so each period
        // lies inside one month. Days 2 to 20 exist in every month, so these calls cannot fail.
        val hoHoHoPeriod1Start = today.plusMonths(1).withDayOfMonth(2)
        val hoHoHoPeriod1End = today.plusMonths(1).withDayOfMonth(5)
        val hoHoHoPeriod2Start = today.plusMonths(2).withDayOfMonth(11)
        val hoHoHoPeriod2End = today.plusMonths(2).withDayOfMonth(16)
        val hoHoHoPeriod3Start = today.plusMonths(3).withDayOfMonth(17)
        val hoHoHoPeriod3End = today.plusMonths(3).withDayOfMonth(20)
        // Both dates take next year's number, so this period is 2 to 5 January of the year after
        // today's.
        val newYearPeriodStart = LocalDate.of(today.plusYears(1).year, 1, 2)
        val newYearPeriodEnd = LocalDate.of(today.plusYears(1).year, 1, 5)

        // This resolves to the last day of December of the current year. The new-year period
        // neither contains minStartDate or this date nor lies between them, so
        // buildAvailablePeriods drops it.
        val hoHoHoMaxStartDate = YearMonth.from(newYearPeriodEnd.minusMonths(1)).atEndOfMonth()
        val hoHoHoConfiguration = DatePickerUiData.Configuration(
            minStartDateTime = today.minusMonths(1).atStartOfDay(),
            maxStartDate = hoHoHoMaxStartDate,
            maxPeriodDays = 18,
            availableDates = listOf(
                DatePeriod(hoHoHoPeriod1Start, hoHoHoPeriod1End),
                DatePeriod(hoHoHoPeriod2Start, hoHoHoPeriod2End),
                DatePeriod(hoHoHoPeriod3Start, hoHoHoPeriod3End),
                DatePeriod(newYearPeriodStart, newYearPeriodEnd),
            ),
            firstDayOfWeek = DayOfWeek.MONDAY,
        )

        // The first sample starts with today+2 to today+10 selected. The second starts with
        // nothing selected.
        sequenceOf(
            DatePickerUiData(
                configuration = noLimitsConfiguration,
                preselectedDatePeriod = DatePeriod(
                    startDate = today.plusDays(2),
                    endDate = today.plusDays(10),
                ),
            ),
            DatePickerUiData(
                configuration = hoHoHoConfiguration,
                preselectedDatePeriod = null,
            ),
        )
    }
}
