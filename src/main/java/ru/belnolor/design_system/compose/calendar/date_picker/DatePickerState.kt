/*
 * Holds the selection logic of a date picker. From the configuration it derives the selectable
 * periods, the first and last visible month and the month count, then turns each tapped date into
 * a one-day or period selection. Month data are built lazily by MonthDataHelper and cached in a
 * store, which also receives every visual mark and tooltip. The selection is kept twice:
 * selectionInfo is a plain field that also records an unfinished start day, while
 * selectedDateState is Compose state written only when a period completes or the selection resets.
 * onDateSelected and clearSelection keep the two fields in step.
 */
package ru.belnolor.design_system.compose.calendar.date_picker

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import kotlin.math.abs
import ru.belnolor.design_system.compose.calendar.entity.DatePeriod
import ru.belnolor.design_system.compose.calendar.entity.TooltipResources
import ru.belnolor.design_system.compose.calendar.entity.internal.CalendarMonth
import ru.belnolor.design_system.compose.calendar.entity.internal.SelectedDate
import ru.belnolor.util.android.extensions.date.endOfWeek
import ru.belnolor.util.android.extensions.date.startOfWeek
import ru.belnolor.util.android.extensions.date.toYearMonth

@Stable
public class DatePickerState internal constructor(
    configuration: DatePickerUiData.Configuration,
    tooltipResources: TooltipResources,
    preselectedDatePeriod: DatePeriod?,
) {
    private val firstDayOfWeek: DayOfWeek = configuration.firstDayOfWeek
    private val maxPeriodDays = configuration.maxPeriodDays

    /**
     * This must stay above endMonth, because property initializers run top to bottom and
     * endMonth's initializer passes this list in.
     */
    private val availableDates: List<DatePeriod> = buildAvailablePeriods(
        configuration.minStartDateTime, configuration.maxStartDate, configuration.availableDates
    )

    /**
     * This relies on firstDayOfWeek being assigned above, because computeStartMonth reads that
     * field.
     */
    private val startMonth: YearMonth = computeStartMonth(configuration.minStartDateTime.toLocalDate())
    private val endMonth: YearMonth = computeEndMonth(
        configuration.maxStartDate, configuration.maxPeriodDays, availableDates
    )

    /**
     * Текущая дата.
     */
    public val today: LocalDate = LocalDate.now()

    /**
     * It is built after today, so it gets the same date that the state exposes.
     */
    private val monthDataHelper = MonthDataHelper(availableDates, configuration.firstDayOfWeek, today)

    /**
     * selectedDate reads this state, so composables reading selectedDate recompose when it
     * changes.
     */
    private var selectedDateState: MutableState<SelectedDate> = mutableStateOf(SelectedDate.None)

    /**
     * The store caches built months by YearMonth and receives every edge, range and tooltip change
     * made below.
     */
    private val store = createDatePickerStore(today, firstDayOfWeek, tooltipResources)

    /**
     * This is plain, not Compose state, and holds a started Day selection that selectedDateState
     * never shows.
     */
    private var selectionInfo: SelectionInfo = SelectionInfo.None

    /**
     * Количество видимых месяцев в календаре.
     */
    public val monthCount: Int = abs(ChronoUnit.MONTHS.between(endMonth, startMonth)).toInt() + 1

    /**
     * Takes the earlier of maxStartDate plus maxPeriodDays and the end of the last available
     * period, converted to a month. Example: maxStartDate 10 March with maxPeriodDays 30 gives 9
     * April, so the month is April. If the last period ends 20 March, the month is March.
     */
    private fun computeEndMonth(
        maxStartDate: LocalDate,
        maxPeriodDays: Int,
        availablePeriods: List<DatePeriod>
    ): YearMonth {
        val endMonth = maxStartDate.plusDays(maxPeriodDays.toLong())
            .let { endMonthBasedOnMaxPeriodDays ->

                val lastPeriodEnd = availablePeriods.lastOrNull()?.end
                if (lastPeriodEnd != null && lastPeriodEnd < endMonthBasedOnMaxPeriodDays) {
                    lastPeriodEnd
                } else {
                    endMonthBasedOnMaxPeriodDays
                }
            }.toYearMonth()
        return endMonth
    }

    /**
     * Throws IllegalStateException when the last visible month comes before the first.
     */
    init {
        if (endMonth.isBefore(startMonth)) {
            error("Неверный период: startMonth = $startMonth, endMonth=$endMonth.")
        }

        if (preselectedDatePeriod != null) {
            // Every visible month is built and cached before the preselection is applied.
            repeat(monthCount) {
                getMonth(it)
            }
            // The preselection is replayed as two taps, start then end, so it passes the same
            // checks as user input. If a check fails, a tooltip is set instead and no period is
            // selected.
            selectDate(preselectedDatePeriod.start)
            selectDate(preselectedDatePeriod.end)
        }
    }

    /**
     * Returns the selectable periods, clipped to minStartDate through maxStartDate, with touching
     * neighbours merged. Periods that contain neither bound and lie outside the range are dropped.
     * A second period containing the same bound throws, because that means two periods overlap.
     */
    private fun buildAvailablePeriods(
        minStartDateTime: LocalDateTime,
        maxStartDate: LocalDate,
        availableDates: List<DatePeriod>?
    ): List<DatePeriod> {
        val notCroppedAvailablePeriods = mutableListOf<DatePeriod>()
        if (availableDates == null) {
            notCroppedAvailablePeriods.add(
                DatePeriod(
                    minStartDateTime.toLocalDate(),
                    maxStartDate
                )
            )
        } else {
            val minStartDate = minStartDateTime.toLocalDate()
            val croppedAvailablePeriods = mutableListOf<DatePeriod>()
            var isPeriodWithMinDateCropped = false
            var isPeriodWithMaxDateCropped = false
            availableDates.forEach { period ->
                if (period.contains(minStartDate)) {
                    if (isPeriodWithMinDateCropped) {
                        throwOverlappingPeriods(availableDates)
                    }
                    isPeriodWithMinDateCropped = true
                    croppedAvailablePeriods.add(
                        period.copy(
                            start = minStartDate,
                            end = if (period.end > maxStartDate) maxStartDate else period.end
                        )
                    )
                } else if (period.contains(maxStartDate)) {
                    if (isPeriodWithMaxDateCropped) {
                        throwOverlappingPeriods(availableDates)
                    }
                    isPeriodWithMaxDateCropped = true
                    // A single period holding both dates matches the min branch first, where both
                    // its ends are clipped.
                    croppedAvailablePeriods.add(period.copy(end = maxStartDate))
                } else if (period.start >= minStartDate && period.end <= maxStartDate) {
                    croppedAvailablePeriods.add(period)
                }
            }
            notCroppedAvailablePeriods.addAll(croppedAvailablePeriods)
        }
        // Adjacency is checked only against the last merged period. Example: 1–5 and 6–9 become
        // 1–9, and 1–5 and 5–9 also become 1–9, but 1–5 and 7–9 stay apart.
        val mergedAvailablePeriods = mutableListOf<DatePeriod>()
        notCroppedAvailablePeriods.forEach { period ->
            if (mergedAvailablePeriods.isEmpty()) {
                mergedAvailablePeriods.add(period)
            } else {
                val lastPeriod = mergedAvailablePeriods.last()
                val isMergePeriodNecessary = lastPeriod.end == period.start ||
                        lastPeriod.end == period.start.minusDays(1)
                if (isMergePeriodNecessary) {
                    // The merged period keeps the earlier start and takes the new end.
                    mergedAvailablePeriods.remove(lastPeriod)
                    mergedAvailablePeriods.add(
                        DatePeriod(lastPeriod.start, period.end)
                    )
                } else {
                    mergedAvailablePeriods.add(period)
                }
            }
        }
        return mergedAvailablePeriods
    }

    /**
     * Adds the previous month in front when the week around the date one week before minStartDate
     * starts or ends in an earlier month. Example: for minStartDate on the 20th, the 13th's week
     * stays in the same month, so that month comes first.
     */
    private fun computeStartMonth(minStartDate: LocalDate): YearMonth {
        val minMonth = minStartDate.toYearMonth()
        val firstWeek = minStartDate.minusWeeks(1)
        val firstWeekEnd = firstWeek.endOfWeek(firstDayOfWeek).toYearMonth()
        val firstWeekStart = firstWeek.startOfWeek(firstDayOfWeek).toYearMonth()
        val weekTouchesPrevMonth = firstWeekEnd.isBefore(minMonth) || firstWeekStart.isBefore(minMonth)
        return if (weekTouchesPrevMonth) {
            minMonth.minusMonths(1)
        } else {
            minMonth
        }
    }

    /**
     * Checks, in this order, a same-day tap, one available period covering both ends, and the
     * length limit. The first failure sets a tooltip on end and leaves the Day selection in place.
     * Example: with maxPeriodDays 18 and start on the 1st, the 19th is accepted and the 20th gets
     * the days-count tooltip.
     */
    private fun selectPeriod(start: LocalDate, end: LocalDate) {
        if (end == start) {
            store.setPeriodTooltip(end)
            return
        }

        // Both ends must lie in the same period, so a range spanning a gap between periods is
        // rejected.
        if (!availableDates.containsPeriodCovering(start, end)) {
            store.setSelectedTooltip(end)
            return
        }

        if (end > start.plusDays(maxPeriodDays.toLong())) {
            store.setDaysCountTooltip(end, maxPeriodDays)
            return
        }

        store.selectPeriod(startPeriod = start, endPeriod = end)
        setSelection(SelectionInfo.Period(start, end))
    }

    private fun List<DatePeriod>.isLastPeriodEndBefore(date: LocalDate): Boolean {
        val lastPeriodEnd = lastOrNull()?.end
        return lastPeriodEnd != null && lastPeriodEnd < date
    }

    private fun List<DatePeriod>.containsPeriodEnd(date: LocalDate): Boolean {
        return any { it.end == date }
    }

    private fun List<DatePeriod>.containsPeriodCovering(
        start: LocalDate,
        end: LocalDate,
    ): Boolean {
        return any { period -> period.contains(start) && period.contains(end) }
    }

    private fun List<DatePeriod>.containsDate(date: LocalDate): Boolean {
        return any { it.contains(date) }
    }

    /**
     * Returns null for Day, so setSelection leaves selectedDateState at its previous value and an
     * unfinished range is never published.
     */
    private fun toSelectedDate(selectionInfo: SelectionInfo): SelectedDate? {
        return when (selectionInfo) {
            SelectionInfo.None -> SelectedDate.None
            is SelectionInfo.Period -> SelectedDate.Period(
                start = selectionInfo.start, end = selectionInfo.end
            )
            is SelectionInfo.Day -> null
        }
    }

    private fun throwOverlappingPeriods(availableDates: List<DatePeriod>?): Nothing {
        error("Неверное состояние, возможно пересечение периодов: $availableDates")
    }

    /**
     * Clears the old start's text before a new start is set.
     */
    private fun deselectDay(date: LocalDate) {
        store.clearPeriodText(date)
        setSelection(SelectionInfo.None)
    }

    /**
     * A tap while a period is selected drops that period and starts a new selection at the tapped
     * date. selectedDateState is None until a new period completes.
     */
    private fun replacePeriod(date: LocalDate, periodStart: LocalDate, periodEnd: LocalDate) {
        store.markDaysInRange(periodStart, periodEnd)
        setSelection(SelectionInfo.None)
        selectDay(date)
    }

    /**
     * Dates after the last available period get a hint tooltip, and dates in gaps get an error
     * tooltip; neither changes the selection. Any other date starts a day, completes or restarts a
     * period, or replaces a finished period.
     */
    private fun selectDate(date: LocalDate) {
        when {
            availableDates.isLastPeriodEndBefore(date) -> store.setHintTooltip(date)
            !availableDates.containsDate(date) -> store.setErrorTooltip(date)
            else -> when (val currentInfo = selectionInfo) {
                is SelectionInfo.Day -> {
                    // A tap before the start day moves the start there, so a reversed period is
                    // never formed. A tap on the start itself goes to selectPeriod, which shows
                    // the period tooltip.
                    if (date < currentInfo.start) {
                        deselectDay(currentInfo.start)
                        selectDay(date)
                    } else {
                        selectPeriod(start = currentInfo.start, end = date)
                    }
                }

                is SelectionInfo.Period -> replacePeriod(
                    date,
                    currentInfo.start,
                    currentInfo.end
                )

                SelectionInfo.None -> selectDay(date)
            }
        }
    }

    private fun setSelection(value: SelectionInfo) {
        selectionInfo = value
        val selectedDate = toSelectedDate(value)
        if (selectedDate != null) {
            selectedDateState.value = selectedDate
        }
    }

    /**
     * A date that ends an available period cannot start a selection. It gets the period tooltip
     * and selectionInfo is left unchanged.
     */
    private fun selectDay(period: LocalDate) {
        if (availableDates.containsPeriodEnd(period)) {
            store.setPeriodTooltip(period)
            return
        }
        store.setStartEdge(period)
        setSelection(SelectionInfo.Day(period))
    }

    /**
     * Only clears the tooltip on the given date; the selection is not touched.
     */
    public fun highlightDate(date: LocalDate) {
        store.clearTooltip(date)
    }

    /**
     * Возвращает данные о всех днях месяца, соответствующего [monthIndexInCalendar]. Отсчёт месяца
     * идёт с 0 для первого видимого месяца в календаре.
     */
    internal fun getMonth(monthIndexInCalendar: Int): CalendarMonth {
        // Index 0 is startMonth. Each month is built once, then served from the store.
        val month = startMonth.plusMonths(monthIndexInCalendar.toLong())
        return store[month]
            ?: monthDataHelper.buildMonth(month)
                .also { store[month] = it }
    }

    /**
     * Текущие выбранные даты.
     */
    internal val selectedDate: SelectedDate
        get() = selectedDateState.value

    /**
     * Метод, вызываемый при выборе нового дня в календаре.
     */
    public fun onDateSelected(date: LocalDate) {
        selectDate(date)
    }

    /**
     * Сбросить выбор.
     */
    public fun clearSelection() {
        // Clears store marks for a published period and an unfinished day selection, then resets
        // selectionInfo.
        when (val value = selectedDateState.value) {
            is SelectedDate.Period -> store.markDaysInRange(
                startPeriod = value.start,
                endPeriod = value.end
            )
            SelectedDate.None -> {}
        }
        // An unfinished start never reaches selectedDateState, so it is read from selectionInfo.
        val info = selectionInfo
        if (info is SelectionInfo.Day) {
            store.clearPeriodText(info.start)
        }
        selectionInfo = SelectionInfo.None
        selectedDateState.value = SelectedDate.None
    }

    /**
     * Day is a started selection with only its first date. Period is a range that lies in one
     * available period and is at most maxPeriodDays long.
     */
    private sealed interface SelectionInfo {
        data object None : SelectionInfo
        data class Day(val start: LocalDate) : SelectionInfo
        data class Period(val start: LocalDate, val end: LocalDate) : SelectionInfo
    }
}
