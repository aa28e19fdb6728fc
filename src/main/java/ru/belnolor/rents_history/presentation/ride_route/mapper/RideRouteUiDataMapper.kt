/*
 * Turns route date parameters and a selected date into view data for the ride route screen: the
 * date picker, the day switcher with its previous and next arrows, the page header and an
 * information toast. The switcher and the range header are built only when the route type reports
 * pagination. Otherwise the switcher is null and the header uses a plain style. Date text comes
 * from the injected DateFormatter and strings from the ResourceManager, and the mapper keeps no
 * state between calls.
 */
package ru.belnolor.rents_history.presentation.ride_route.mapper

import java.util.Calendar
import java.util.Date
import ru.belnolor.common.domain.entity.rent_route.MapRouteType.Companion.isPagination
import ru.belnolor.common.domain.entity.rent_route.RouteParamsDate
import ru.belnolor.design_system.components.chip_32.Chip32Style
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.components.page_header.PageHeaderData.Background
import ru.belnolor.design_system.components.page_header.PageHeaderData.LeftButton
import ru.belnolor.design_system.components.page_header.PageHeaderData.RightButtonOld
import ru.belnolor.design_system.components.page_header.PageHeaderData.Title
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.presentation.common.DateFormatter
import ru.belnolor.rents_history.presentation.ride_route.data.DatePickerUiData
import ru.belnolor.rents_history.presentation.ride_route.data.DateSwitcherEnabledState
import ru.belnolor.rents_history.presentation.ride_route.data.DateSwitcherUiData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

internal class RideRouteUiDataMapper(
    private val resourceManager: ResourceManager,
    private val dateFormatter: DateFormatter,
) {

    /**
     * Splits the selected date into day, month and year with a default Calendar, and passes the
     * route's start and end as epoch milliseconds to bound the picker.
     */
    fun buildDatePicker(
        selectedDate: Date,
        routeParamsDate: RouteParamsDate,
    ): DatePickerUiData {
        return Calendar.getInstance()
            .apply {
                timeInMillis = selectedDate.time
            }
            .run {
                // Calendar.MONTH is zero-based, so a date in March yields 2 here, not 3.
                DatePickerUiData(
                    get(Calendar.DAY_OF_MONTH),
                    get(Calendar.MONTH),
                    get(Calendar.YEAR),
                    routeParamsDate.startDate.time,
                    routeParamsDate.endDate.time,
                )
            }
    }

    /**
     * Returns null unless both inputs are present and the route paginates; the arrows' enabled
     * state comes from comparing the selected day with the two range ends.
     */
    fun buildDateSwitcher(
        selectedDate: Date?,
        routeParamsDate: RouteParamsDate?,
    ): DateSwitcherUiData? {
        if (routeParamsDate == null
            || selectedDate == null
            || !routeParamsDate.routeType.isPagination()
        ) {
            return null
        }

        // The formatted day and month of the selected date becomes the switcher title, reached
        // below as this.
        return dateFormatter.formatDayMonthMillis(selectedDate.time)
            .toComponentText()
            .run {
                val selectedDateDay = Calendar.getInstance()
                    .apply {
                        timeInMillis = selectedDate.time
                    }
                    .get(Calendar.DAY_OF_YEAR)

                val startDateDay = Calendar.getInstance()
                    .apply {
                        timeInMillis = routeParamsDate.startDate.time
                    }
                    .get(Calendar.DAY_OF_YEAR)
                val endDateDay = Calendar.getInstance()
                    .apply {
                        timeInMillis = routeParamsDate.endDate.time
                    }
                    .get(Calendar.DAY_OF_YEAR)
                // Only DAY_OF_YEAR is compared, so a range that crosses a year boundary can match
                // days from different years. A range of a single day is checked first, so neither
                // arrow leads out of it.
                val state = when {
                    startDateDay == endDateDay -> DateSwitcherEnabledState.NONE
                    // For a range from day 100 to day 102, selecting 100 gives END with only the
                    // forward arrow, 101 gives ALL, and 102 gives START with only the back arrow.
                    selectedDateDay == startDateDay -> DateSwitcherEnabledState.END
                    selectedDateDay == endDateDay -> DateSwitcherEnabledState.START
                    else -> DateSwitcherEnabledState.ALL
                }

                // Both arrows always carry the fixed ids from prevDateId and nextDateId, whatever
                // the enabled state.
                DateSwitcherUiData(
                    enabled = state,
                    title = this,
                    startIconClickData = ClickData(prevDateId()),
                    endIconClickData = ClickData(nextDateId()),
                )
            }
    }

    /**
     * Builds an information toast whose text is read through resourceManager and whose start icon
     * is a tinted drawable.
     */
    fun buildInformationToast(): ToastUiData {
        val icon = ComponentIcon.Image.Drawable(
            resId = R.drawable.g,
            tintColor = ColorParams(R.color.c),
        )

        return ToastUiData.Information(resourceManager.getString(R.string.s), iconStart = icon)
    }

    fun buildPageHeader(routeParamsDate: RouteParamsDate?): PageHeaderData {
        // The safe calls send a null routeParamsDate or route type to the else branch, so this is
        // true only for a present, paginated route.
        return if (routeParamsDate?.routeType?.isPagination() == true) {
            val startDate = dateFormatter.formatDayMonth(routeParamsDate.startDate)
            val endDate = dateFormatter.formatDayMonth(routeParamsDate.endDate)

            // The title shows the whole range, start and end each formatted as day and month and
            // joined by a spaced dash, beside a default-styled left chip and a right icon button.
            PageHeaderData(
                title = Title(ComponentText("$startDate — $endDate")),
                leftButton = LeftButton(style = Chip32Style.defaultStyle()),
                rightButtonOld = RightButtonOld(icon = ComponentIcon.Image.Drawable(R.drawable.a)),
            )
        } else {
            // Non-paginated routes get an empty title, a stroked left chip, no divider and a
            // colored background instead of the range.
            PageHeaderData(
                title = Title(ComponentText()),
                leftButton = LeftButton(style = Chip32Style.createStroked()),
                isDividerEnabled = false,
                background = Background(R.color.m)
            )
        }
    }

    /**
     * Gives the date in the formatter's ISO form, unlike the day-and-month text used for display.
     */
    fun formatDate(date: Date): String {
        return dateFormatter.formatIsoDate(date)
    }

    /**
     * The switcher's ClickData is built from these functions, so changing an id here changes it
     * wherever these functions are compared against.
     */
    fun nextDateId() = "id_next_date"

    fun prevDateId() = "id_prev_date"

    private companion object
}
