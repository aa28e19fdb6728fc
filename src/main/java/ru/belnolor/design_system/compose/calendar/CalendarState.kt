/*
 * Holds the calendar screen's UI model in a Compose mutable state and rebuilds it whole from a
 * selected date. The constructor turns an optional preselected date-time period into the first
 * Data. After that, updateSelectedDate replaces it, and readers of data recompose on each
 * replacement. Every rebuild goes through createData, which derives the date picker model from the
 * configuration and the time picker model from the selection. When no period is selected, it uses
 * a placeholder for the time picker.
 */
package ru.belnolor.design_system.compose.calendar

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import java.time.DayOfWeek
import java.time.LocalTime
import ru.belnolor.design_system.compose.calendar.date_picker.DatePickerUiData
import ru.belnolor.design_system.compose.calendar.entity.DatePeriod
import ru.belnolor.design_system.compose.calendar.entity.DateTimePeriod
import ru.belnolor.design_system.compose.calendar.entity.internal.SelectedDate
import ru.belnolor.design_system.compose.calendar.entity.internal.TimePeriod
import ru.belnolor.design_system.compose.calendar.time_picker.TimePickerUiData

@Stable
class CalendarState(
    private val resources: CalendarUiData.Resources,
    private val configuration: CalendarUiData.Configuration,
    preselectedDateTimePeriod: DateTimePeriod?
) {

    // Must be initialized before the state, which builds the date picker data with it
    private val firstDayOfWeek = DayOfWeek.MONDAY

    /**
     * This is the only field that changes after construction, and each change swaps in a whole new
     * Data object.
     */
    private val state = mutableStateOf(createInitialData(preselectedDateTimePeriod))

    /**
     * The time picker is shown only when selectedDate is a Period, so timePickerUiData is a
     * placeholder whenever it is None.
     */
    internal data class Data(
        val selectedDate: SelectedDate,
        val datePickerUiData: DatePickerUiData,
        val timePickerUiData: TimePickerUiData,
        val isShowTimePicker: Boolean
    )

    internal val data: Data
        get() = state.value

    /**
     * Drops any preselection. The date picker is rebuilt without a preselected period, and the
     * time choices fall back to the configured defaults for the new selection.
     */
    internal fun updateSelectedDate(selectedDate: SelectedDate) {
        state.value = createData(
            selectedDate = selectedDate,
            preselectedTimePeriod = null,
            preselectedDatePeriod = null
        )
    }

    /**
     * Splits the preselected period into its date part and its time part. The date part serves
     * both as the selection and as the date picker preselection, and the time part is offered to
     * the time picker. Example: 7th 12:00 to 12th 12:00 gives dates 7th–12th and times
     * 12:00–12:00.
     */
    private fun createInitialData(preselectedDateTimePeriod: DateTimePeriod?): Data {
        val selectedDate: SelectedDate
        val timePeriod: TimePeriod?
        val datePeriod: DatePeriod?
        if (preselectedDateTimePeriod != null) {
            val startDateTime = preselectedDateTimePeriod.start
            val endDateTime = preselectedDateTimePeriod.end
            selectedDate = SelectedDate.Period(
                startDateTime.toLocalDate(),
                endDateTime.toLocalDate()
            )
            timePeriod = TimePeriod(
                startDateTime.toLocalTime(),
                endDateTime.toLocalTime()
            )
            datePeriod = DatePeriod(
                startDateTime.toLocalDate(),
                endDateTime.toLocalDate()
            )
        } else {
            selectedDate = SelectedDate.None
            timePeriod = null
            datePeriod = null
        }
        return createData(
            selectedDate = selectedDate,
            preselectedTimePeriod = timePeriod,
            preselectedDatePeriod = datePeriod
        )
    }

    private fun createData(
        selectedDate: SelectedDate,
        preselectedTimePeriod: TimePeriod?,
        preselectedDatePeriod: DatePeriod?
    ): Data {
        return Data(
            selectedDate = selectedDate,
            datePickerUiData = createDatePickerData(preselectedDatePeriod),
            timePickerUiData = createTimePickerUiData(selectedDate, preselectedTimePeriod),
            isShowTimePicker = selectedDate is SelectedDate.Period
        )
    }

    private fun createDatePickerData(
        preselectedDatePeriod: DatePeriod?
    ): DatePickerUiData {
        return DatePickerUiData(
            configuration = DatePickerUiData.Configuration(
                minStartDateTime = configuration.minStartDateTime,
                maxStartDate = configuration.maxStartDate,
                maxPeriodDays = configuration.maxPeriodDays,
                availableDates = configuration.availableDates,
                firstDayOfWeek = firstDayOfWeek,
            ),
            tooltipResources = resources.tooltipResources,
            preselectedDatePeriod = preselectedDatePeriod
        )
    }

    /**
     * Builds both time ranges from the configuration and the top-level startTime and endTime
     * (00:00 and 23:00). When the period begins on the date of minStartDateTime, the receiving
     * range starts at that time; otherwise it starts at minDeliveryTime. If the default delivery
     * time is below that floor, it is raised to it. Example: minStartDateTime tomorrow 14:00 with
     * a period starting tomorrow gives 14:00–23:00 with 14:00 selected. A later start gives
     * 10:00–23:00 with 12:00 selected under the defaults.
     */
    private fun createTimePickerData(
        selectedDate: SelectedDate.Period,
        preselectedTimePeriod: TimePeriod?,
    ): TimePickerUiData {
        val startTime = startTime
        val endTime = endTime
        val startDateTime = configuration.minStartDateTime
        val minReturnDateTime = if (selectedDate.start == startDateTime.toLocalDate()) {
            startDateTime.toLocalTime()
        } else {
            configuration.minDeliveryTime
        }
        val defaultTime = configuration.defaultDeliveryTime.let { defaultDeliveryTime ->
            if (defaultDeliveryTime < minReturnDateTime) minReturnDateTime else defaultDeliveryTime
        }
        // Receiving time runs from the computed floor up to 23:00.
        var deliveryTimeData = TimePickerUiData.TimeData(
            start = minReturnDateTime,
            end = endTime,
            selected = defaultTime
        )
        // Return time covers the full 00:00–23:00 range and starts with the same default as the
        // receiving time.
        var pickupTimeData = TimePickerUiData.TimeData(
            start = startTime,
            end = endTime,
            selected = defaultTime
        )
        val preSelectedStartTime = preselectedTimePeriod?.start
        val preSelectedEndTime = preselectedTimePeriod?.end
        // Preselected times are accepted only as a pair. If either one falls outside its range,
        // both keep the default, so the picker never shows half a preselection.
        if (preSelectedStartTime != null && preSelectedEndTime != null) {
            val isValidStart = deliveryTimeData.isTimeInRange(preSelectedStartTime)
            val isValidEnd = pickupTimeData.isTimeInRange(preSelectedEndTime)
            if (isValidStart && isValidEnd) {
                deliveryTimeData = deliveryTimeData.copy(selected = preSelectedStartTime)
                pickupTimeData = pickupTimeData.copy(selected = preSelectedEndTime)
            }
        }
        return when (configuration.timePickerType) {
            CalendarUiData.Configuration.TimePickerType.Default -> {
                TimePickerUiData.Default(deliveryTimeData, pickupTimeData)
            }

            CalendarUiData.Configuration.TimePickerType.SingleReturnTime -> {
                TimePickerUiData.SingleReturn(deliveryTimeData)
            }
        }
    }

    /**
     * Placeholder with every time at 12:00, used while nothing is selected. createData marks the
     * time picker hidden in that case.
     */
    private fun createDefaultTimePickerData(): TimePickerUiData {
        val time = LocalTime.of(12, 0)
        return TimePickerUiData.Default(
            receiveTimeData = TimePickerUiData.TimeData(
                start = time,
                end = time,
                selected = time
            ),
            returnTimeData = TimePickerUiData.TimeData(
                start = time,
                end = time,
                selected = time
            )
        )
    }

    private fun createTimePickerUiData(
        selectedDate: SelectedDate,
        preselectedTimePeriod: TimePeriod?,
    ): TimePickerUiData {
        return when (selectedDate) {
            is SelectedDate.Period -> createTimePickerData(selectedDate, preselectedTimePeriod)
            SelectedDate.None -> createDefaultTimePickerData()
        }
    }

    /**
     * The range is inclusive at both ends, so 23:00 itself is a valid end time.
     */
    private fun TimePickerUiData.TimeData.isTimeInRange(time: LocalTime): Boolean {
        return time in start..end
    }
}
