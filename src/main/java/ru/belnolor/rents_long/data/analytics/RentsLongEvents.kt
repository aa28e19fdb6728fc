/*
 * Builds the AnalyticEvent values that AnalyticsSender tracks. Each method fixes one event name
 * and puts its arguments into a fresh mutable params map, and the events without parameters send
 * only the name. Filter payloads are flattened to a JSON string by toJsonString, and other values
 * are sent as given. The class keeps no state, so every call returns a new event.
 */
package ru.belnolor.rents_long.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.rents_long.data.analytics.entity.ApplyFilterData
import ru.belnolor.rents_long.data.analytics.entity.CalendarOpenSource
import ru.belnolor.rents_long.data.analytics.entity.OpenFilterData
import ru.belnolor.rents_long.data.analytics.utils.toJsonString
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption

class RentsLongEvents {

    /**
     * The whole selection is packed into one string parameter. For example, a segment-only apply
     * of ids 1 and 2 gives filters = {"Класс":[1,2]}.
     */
    fun applyFilterEvent(applyFilterData: ApplyFilterData): AnalyticEvent = AnalyticEvent(
        name = "e_nadni_catalog_filters_apply",
        params = mutableMapOf(
            "filters" to applyFilterData.toJsonString()
        )
    )

    /**
     * The when is an expression over the enum, so adding a SortOrder value will not compile until
     * it gets a label here.
     */
    fun sortingApplyEvent(sortType: String, sortOrder: SortOption.SortOrder): AnalyticEvent = AnalyticEvent(
        name = "e_nadni_catalog_sorting_apply",
        params = mutableMapOf(
            "field" to sortType,
            "direction" to when (sortOrder) {
                SortOption.SortOrder.ASC -> "Asc"
                SortOption.SortOrder.DESC -> "Desc"
            },
        )
    )

    fun bookingInfoEvent(bookingId: String, status: String): AnalyticEvent = AnalyticEvent(
        name = "e_nadni_booking_info",
        params = mutableMapOf(
            "booking_id" to bookingId,
            "booking_status" to status
        )
    )

    fun bookingsListEvent(): AnalyticEvent = AnalyticEvent(
        name = "e_nadni_bookings_list"
    )

    fun calendarEvent(source: CalendarOpenSource): AnalyticEvent = AnalyticEvent(
        name = "e_nadni_calendar",
        params = mutableMapOf(
            "opened_from" to source.value
        )
    )

    fun carEvent(carId: Int): AnalyticEvent = AnalyticEvent(
        name = "e_nadni_car",
        params = mutableMapOf(
            "car_configuration_id" to carId
        )
    )

    fun checkoutEvent(): AnalyticEvent = AnalyticEvent(
        name = "e_nadni_checkout"
    )

    fun addressEvent(): AnalyticEvent = AnalyticEvent(
        name = "e_nadni_address"
    )

    /**
     * Group filters report their own id value, while the two fixed screens send literal labels.
     * The segment label matches the key used for segments in the apply payload. Because the when
     * is exhaustive over the sealed interface, any new OpenFilterData case must get a label here.
     */
    fun openFilterEvent(openFilterData: OpenFilterData): AnalyticEvent = AnalyticEvent(
        name = "e_nadni_catalog_filters_open",
        params = mutableMapOf(
            "filter" to when (openFilterData) {
                is OpenFilterData.Group -> openFilterData.id.value
                OpenFilterData.CarSegment -> "Класс"
                OpenFilterData.Configuration -> "Все"
            }
        )
    )

    fun mainEvent(): AnalyticEvent = AnalyticEvent(
        name = "e_nadni_main"
    )

    fun catalogEvent(regionCode: String): AnalyticEvent = AnalyticEvent(
        name = "e_nadni_catalog",
        params = mutableMapOf(
            "regionCode" to regionCode
        )
    )

    fun tariffEvent(): AnalyticEvent = AnalyticEvent(
        name = "e_nadni_tariff"
    )

    companion object
}
