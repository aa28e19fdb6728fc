/*
 * Builds analytics events from current app state: active filters, the current rent, cars known to
 * the map mediator and battery level, all read when each method is called. Each method returns a
 * new AnalyticEvent with string parameters.
 */
package ru.belnolor.cars.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics_events_api.domain.extensions.toCoordinatesString
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.search.domain.entity.Filter
import ru.belnolor.search.domain.interactor.ActiveFiltersObserver
import ru.belnolor.util.android.service.BatteryService

internal class CarsEvents(
    private val activeFiltersObserver: ActiveFiltersObserver,
    private val rentObserver: RentObserver,
    private val mapMediator: MapMediator,
    private val batteryService: BatteryService
) {

    /**
     * Class beats Model: for [Model, Class(id = "x")] the result is "x"; only Model filters give
     * "mychoice"; an empty list gives "off". With several Class filters the first one's id is
     * used.
     */
    private fun classIdFor(filters: List<Filter>): String = when {
        filters.find { it is Filter.Class } != null -> (filters.find { it is Filter.Class } as Filter.Class).id
        filters.find { it is Filter.Model } != null -> "mychoice"
        else -> "off"
    }

    fun carEvent(carId: String?): AnalyticEvent {
        // A null carId or a null car, location or model turns the matching parameter into an empty
        // string, while battery_level is always sent.
        val car = carId?.let(mapMediator::getCar)

        val coordinatesEvent = car?.location?.latLon?.toCoordinatesString().orEmpty()
        val modelEvent = car?.model?.nameFull.orEmpty()
        val params = mapOf(
            "car_lat_long" to coordinatesEvent,
            "car_model" to modelEvent,
            "battery_level" to batteryService.getBatteryCapacity().toString()
        )
        return AnalyticEvent("e_b2b_car", params)
    }

    fun notHereEvent(): AnalyticEvent {
        return AnalyticEvent("e_not_here")
    }

    fun rentStateEvent(): AnalyticEvent {
        // Plain let, not ?.let, so with no current rent the null state falls to else and reports
        // "booking", like any non-Ride state; the inner when has no else, so it must cover every
        // RentRideStatus.
        val rentState = rentObserver.getCurrentRent()?.state.let { state ->
            when (state) {
                is RentState.Ride -> when (state.rideStatus) {
                    RentRideStatus.IN_RIDING -> "rent"
                    RentRideStatus.IN_WAITING -> "standby"
                }
                else -> "booking"
            }
        }
        val params = mapOf("rent_state" to rentState)
        return AnalyticEvent("e_other_car", params)
    }

    fun accountEvent(): AnalyticEvent {
        val params = mapOf(
            "class_id" to classIdFor(activeFiltersObserver.getSelectedClasses()),
            "battery_level" to batteryService.getBatteryCapacity().toString()
        )
        return AnalyticEvent("s_b2b_account", params)
    }


    /**
     * Same parameters as accountEvent; only the event name differs.
     */
    fun mapEvent(): AnalyticEvent {
        val params = mapOf(
            "class_id" to classIdFor(activeFiltersObserver.getSelectedClasses()),
            "battery_level" to batteryService.getBatteryCapacity().toString()
        )
        return AnalyticEvent("s_map", params)
    }

    private companion object

}
