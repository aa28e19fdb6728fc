/*
 * Supplies one CalendarUiData sample to Compose previews, built from fixed text resources and a
 * configuration anchored on the current date. The values getter calls createUiData on every
 * access, so each read builds a new object whose dates follow the clock. baseDate and
 * minStartDateTime are declared below resources and the function. They are still set before use,
 * because createUiData runs only from the getter, after construction has finished.
 */
package ru.belnolor.design_system.compose.calendar

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import ru.belnolor.design_system.compose.calendar.entity.DatePeriod
import ru.belnolor.design_system.compose.calendar.entity.DateTimePeriod
import ru.belnolor.design_system.compose.calendar.entity.TimePickerResources
import ru.belnolor.design_system.compose.calendar.entity.ToolbarResources
import ru.belnolor.design_system.compose.calendar.entity.TooltipResources

class CalendarPreviewProvider : PreviewParameterProvider<CalendarUiData> {

    /**
     * A sequence of one element, so the preview renders a single variant.
     */
    override val values: Sequence<CalendarUiData>
        get() = sequenceOf(createUiData())

    /**
     * Built once per provider instance and reused by every createUiData call.
     */
    private val resources = CalendarUiData.Resources(
        tooltipResources = TooltipResources(
            confirmButtonText = "Забронировать",
            unavailableDateTitle = "Даты недоступны",
            unavailableDateText = "Некорректные даты аренды, выбран недоступный период, либо на выбранные даты уже существует бронирование!",
            staticText = "В аренду можно взять только на сутки вперед. Длительность договора аренды - 7 дней",
            availableDatesTitle = "Даты доступные для аренды",
            availableDatesText = "Исходя из сложившейся практики бронирования от 2 до 27 июня, 11 июня, с 15 по 19 июня, с 21 июня по 10 июля, с 12 июля по 18 сентября.",
            waitDatesTitleTextResource = "Нет доступных дат в выбранном графике",
            waitDatesTextTextResource = "К сожалению, на выбранные период нельзя зайти в бронь, покатайтесь, пожалуйста, на других машинах",
            occupiedDatesTextResource = "Некорректные даты аренды, выбран недоступный период, либо на выбранные даты уже существует бронирование!"
        ),
        timePickerResources = TimePickerResources(
            selectTimeTitle = "Время аренды",
            selectTimeText = "Заберите машину в указанный вами день, верните ее можно в любое другое или в этот же день",
            selectReturnTimeText = "До скольки катаемся?",
            teProject = "Продуктовое использование",
            defaultReturnTimeRangeText = "до 23:00"
        ),
        toolbarResources = ToolbarResources(
            calendarTitle = "Календарь",
            timepickerTitle = "Ваше время аренды"
        )
    )

    /**
     * The availability windows are derived from baseDate by day of month. With baseDate in June
     * they are 2–8 June, 11–15 June, 17–19 June, 20 June–10 July and 12 July–5 August. Every day
     * number is at most 20, so withDayOfMonth accepts it in any month. The preselection runs from
     * the 7th to the 12th at noon, five days, which is within maxPeriodDays of 7.
     */
    private fun createUiData(): CalendarUiData {
        return CalendarUiData(
            resources = resources,
            configuration = CalendarUiData.Configuration(
                defaultDeliveryTime = LocalTime.of(12, 0),
                minDeliveryTime = LocalTime.of(10, 0),
                minStartDateTime = minStartDateTime,
                maxStartDate = baseDate.plusDays(180),
                maxPeriodDays = 7,
                availableDates = listOf(
                    DatePeriod(
                        baseDate.withDayOfMonth(2), baseDate.withDayOfMonth(8)
                    ),
                    DatePeriod(
                        baseDate.withDayOfMonth(11), baseDate.withDayOfMonth(15)
                    ),
                    DatePeriod(
                        baseDate.withDayOfMonth(17), baseDate.withDayOfMonth(19)
                    ),
                    DatePeriod(
                        baseDate.withDayOfMonth(20),
                        baseDate.plusMonths(1).withDayOfMonth(10)
                    ),
                    DatePeriod(
                        baseDate.plusMonths(1).withDayOfMonth(12),
                        baseDate.plusMonths(2).withDayOfMonth(5)
                    )
                )
            ),
            preselectedDateTimePeriod = DateTimePeriod(
                startDateTime = baseDate.withDayOfMonth(7).atTime(12, 0),
                endDateTime =  baseDate.withDayOfMonth(12).atTime(12, 0))
        )
    }

    /**
     * Captured when the provider is constructed, and every date in the sample is relative to this
     * day.
     */
    private val baseDate = LocalDate.now()
    /**
     * Exactly one day after construction, minutes and seconds included, unlike the truncated
     * Configuration default.
     */
    private val minStartDateTime = LocalDateTime.now().plusDays(1)
}
