/*
 * Turns screen and filter actions into analytics calls. Each public method asks RentsLongEvents
 * for a ready AnalyticEvent and passes it straight to Analytics.track, so event names and
 * parameter shapes are defined only in RentsLongEvents. The class holds no state beyond its two
 * injected dependencies. Its methods can be called in any order or repeatedly, and each call
 * tracks exactly one event.
 */
package ru.belnolor.rents_long.data.analytics

import ru.belnolor.analytics.Analytics
import ru.belnolor.rents_long.data.analytics.entity.ApplyFilterData
import ru.belnolor.rents_long.data.analytics.entity.CalendarOpenSource
import ru.belnolor.rents_long.data.analytics.entity.OpenFilterData
import ru.belnolor.rents_long.domain.entity.FilterGroup
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption

class AnalyticsSender(
    private val analytics: Analytics,
    private val events: RentsLongEvents,
) {

    /**
     * Only the car segment ids are reported, and they end up under the same key that the
     * configuration filter uses for its segments.
     */
    fun applyCarSegmentFilter(selectedCarSegments: List<CarSegment.Id>) {
        val event = events.applyFilterEvent(
            ApplyFilterData.CarSegment(selectedCarSegments)
        )
        analytics.track(event)
    }

    /**
     * Segments and groups go into one event, so one apply of the full filter screen produces a
     * single JSON object holding both.
     */
    fun applyConfigurationFilter(
        selectedCarSegments: List<CarSegment.Id>,
        selectedFilterGroups: List<FilterGroup>
    ) {
        val event = events.applyFilterEvent(
            ApplyFilterData.Configuration(
                carSegmentIds = selectedCarSegments,
                filterGroups = selectedFilterGroups
            )
        )
        analytics.track(event)
    }

    fun applyGroupFilter(filterGroup: FilterGroup) {
        val event = events.applyFilterEvent(
            ApplyFilterData.Group(filterGroup)
        )
        analytics.track(event)
    }

    /**
     * sortType is forwarded unchanged as the field name, and only the order is mapped to a label.
     */
    fun trackSortingApply(sortType: String, sortOrder: SortOption.SortOrder) {
        val event = events.sortingApplyEvent(sortType, sortOrder)
        analytics.track(event)
    }

    fun trackBookingInfo(bookingId: String, status: String) {
        val event = events.bookingInfoEvent(bookingId, status)
        analytics.track(event)
    }

    fun trackBookingsList() {
        val event = events.bookingsListEvent()
        analytics.track(event)
    }

    fun trackCalendarOpen(source: CalendarOpenSource) {
        val event = events.calendarEvent(source)
        analytics.track(event)
    }

    /**
     * The id is sent as a number, not a string, under the car configuration key.
     */
    fun trackCar(carId: Int) {
        val event = events.carEvent(carId)
        analytics.track(event)
    }

    fun trackCheckout() {
        val event = events.checkoutEvent()
        analytics.track(event)
    }

    fun trackAddress() {
        val event = events.addressEvent()
        analytics.track(event)
    }

    fun trackFilterOpen(openFilterData: OpenFilterData) {
        val event = events.openFilterEvent(openFilterData)
        analytics.track(event)
    }

    fun trackMain() {
        val event = events.mainEvent()
        analytics.track(event)
    }

    fun trackCatalog(regionCode: String) {
        val event = events.catalogEvent(regionCode)
        analytics.track(event)
    }

    fun trackTariff() {
        val event = events.tariffEvent()
        analytics.track(event)
    }

}
