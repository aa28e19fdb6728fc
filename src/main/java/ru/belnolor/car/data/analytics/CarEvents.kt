/*
 * Builds the AnalyticEvent values that CarAnalyticsSenderImpl tracks, each with a fixed name and a
 * string map of parameters. The booking, rent and standby events describe the car of whatever rent
 * RentObserver reports at call time, plus the battery level from BatteryService. The other events
 * take their values from arguments. Nothing is cached, so each call reads the current rent again.
 */
package ru.belnolor.car.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics_events_api.domain.extensions.toCoordinatesString
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.entity.inner.RentRideStatus
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.android.service.BatteryService
import ru.belnolor.util.data.LatLon

class CarEvents(
    private val rentObserver: RentObserver,
    private val batteryService: BatteryService,
) {

    /**
     * Read afresh on each access; null when there is no current rent or the rent has no car.
     */
    private val currentCar
        get() = rentObserver.getCurrentRent()?.car

    /**
     * A missing location or car gives empty strings instead of dropping keys, so all three keys
     * are always present.
     */
    private fun buildCarParams() = mapOf(
        "car_lat_long" to currentCar?.location?.latLon?.toCoordinatesString().orEmpty(),
        "car_model" to currentCar?.getDisplayName().orEmpty(),
        "battery_level" to batteryService.getBatteryCapacity().toString(),
    )

    fun cancelBookingEvent(): AnalyticEvent {
        return AnalyticEvent(name = "e_cancel_booking")
    }

    fun rentFtrPayedEvent(rentId: String, carId: String): AnalyticEvent {
        return AnalyticEvent(
            name = "e_rent_ftr_payed",
            params = mapOf(
                "rent_id" to rentId,
                "car_id" to carId,
            ),
        )
    }

    fun searchByCarNumberEvent(reason: String): AnalyticEvent {
        return AnalyticEvent(
            name = "e_search_by_car_number",
            params = mapOf("button" to reason)
        )
    }

    /**
     * Shares its name with searchByCarNumberEvent; the button value "success" and the extra car_id
     * tell them apart.
     */
    fun searchByCarNumberSuccessEvent(carId: String): AnalyticEvent {
        return AnalyticEvent(
            name = "e_search_by_car_number",
            params = mapOf(
                "button" to "success",
                "car_id" to carId
            )
        )
    }

    fun carBookingEvent(): AnalyticEvent {
        return AnalyticEvent(
            name = "s_car_booking",
            params = buildCarParams()
        )
    }

    fun freeCarEvent(): AnalyticEvent {
        // A null rent or any state other than Ride reports "booking"; for example, a Ride in
        // IN_WAITING reports "standby".
        val rentState = when (val rent = rentObserver.getCurrentRent()?.state) {
            is RentState.Ride -> when (rent.rideStatus) {
                RentRideStatus.IN_RIDING -> "rent"
                RentRideStatus.IN_WAITING -> "standby"
            }
            else -> "booking"
        }
        return AnalyticEvent(
            name = "s_free_car",
            params = mapOf("rent_state" to rentState)
        )
    }

    fun openInsuranceEvent(source: String): AnalyticEvent {
        return AnalyticEvent(
            name = "s_open_insurance",
            params = mapOf(
                "source" to source
            )
        )
    }

    fun reducePriceChipsEvent(carId: String): AnalyticEvent {
        return AnalyticEvent(
            name = "e_reduce_price_chips",
            params = mapOf("car_id" to carId)
        )
    }

    fun rentEvent() = AnalyticEvent(
        name = "s_rent",
        params = buildCarParams()
    )

    fun standbyEvent() = AnalyticEvent(
        name = "s_standby",
        params = buildCarParams()
    )

    /**
     * Unlike carBookingEvent, this uses the passed position and name instead of the current rent's
     * car, and it has no battery_level.
     */
    fun tariffsEvent(carId: String, carPosition: LatLon, carName: String): AnalyticEvent {
        return AnalyticEvent(
            name = "s_tariffs",
            params = mapOf(
                "car_lat_long" to carPosition.toCoordinatesString(),
                "car_model" to carName,
                "car_id" to carId,
            )
        )
    }

    private companion object
}
