/*
 * Builds analytics events for the refuelling flow, filling their parameters from the rent that
 * RentObserver currently holds and from the user's region. Every parameter is a computed property
 * that calls getCurrentRent again on each access, so an event reflects the rent at the moment it
 * is built and the class keeps no state of its own. When there is no current rent, the rent-based
 * parameters become empty strings. Station id and fuel type are filled only while the rent state
 * is RentState.Refuel.InProgress. Most events carry car, location and region context plus ride_id,
 * while fuelCardNotFoundButton and fuelCard send ride_id alone.
 */
package ru.belnolor.gas_stations.domain.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics_events_api.domain.extensions.toCoordinatesString
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.settings.domain.interactor.user.GetUserRegionInteractor
import ru.belnolor.util.extensions.orZeroInt

internal class RefuelEventsImpl(
    private val rentObserver: RentObserver,
    private val regionInteractor: GetUserRegionInteractor
) : RefuelEvents {

    /**
     * Empty when any link from rent to location is missing; otherwise the coordinates formatted by
     * toCoordinatesString.
     */
    private val carLatLong: String
        get() = rent?.car?.location?.latLon?.toCoordinatesString().orEmpty()

    private val carModel: String
        get() = rent?.car?.getDisplayName().orEmpty()

    /**
     * Not taken from the rent, so it is set even when no rent exists.
     */
    private val city: String
        get() = regionInteractor.getUserRegionId()

    /**
     * The safe cast gives null for any other rent state, so outside an in-progress refuel this is
     * empty.
     */
    private val gasStationId: String
        get() = (rent?.state as? RentState.Refuel.InProgress)?.stationId
            ?.value.orEmpty()

    /**
     * Uses the same in-progress cast; the nullable amount goes through orZeroInt before being
     * turned into text.
     */
    private val numberOfLiters: String
        get() = (rent?.state as? RentState.Refuel.InProgress)?.petrolAmount.orZeroInt().toString()

    private val petrolLevel: String
        get() = rent?.analyticsData?.petrolLevel.orEmpty()

    private val typeOfFuel: String
        get() = (rent?.state as? RentState.Refuel.InProgress)?.petrolType
            .orEmpty()

    /**
     * Read anew on every access, so one event may query the observer several times, once per
     * parameter.
     */
    private val rent: Rent?
        get() = rentObserver.getCurrentRent()

    private val rideId: String
        get() = rent?.id.orEmpty()

    private val rentTime: String
        get() = rent?.analyticsData?.rentTime.orEmpty()

    /**
     * Included in every event so each can be tied to its ride; the ride id is empty when there is
     * no rent.
     */
    private val rentIdPair: Pair<String, String>
        get() = "ride_id" to rideId

    /**
     * Map holding only the ride id, used by the events that need no other context.
     */
    private val rentIdMap: Map<String, String>
        get() = mapOf(rentIdPair)


    override fun carRentFindGasLatteButton(): AnalyticEvent {
        return AnalyticEvent(
            "e_car_rent_ref_dialog_find_gas_latte_but",
            mapOf(
                "petrol_level" to petrolLevel,
                "city" to city,
                "car_model" to carModel,
                "car_lat_long" to carLatLong,
                rentIdPair
            )
        )
    }

    /**
     * The distance arrives as display text and every space is removed, so " 1 200 m " becomes
     * "1200m".
     */
    override fun gasStationSelected(distanse: String): AnalyticEvent {
        return AnalyticEvent(
            "s_ref_gas_station",
            mapOf(
                "petrol_level" to petrolLevel,
                "city" to city,
                "car_model" to carModel,
                "car_lat_long" to carLatLong,
                rentIdPair,
                "distance_to_gas_station" to distanse.removeAndTrim()
            )
        )
    }

    override fun paymentAndRefueling(): AnalyticEvent {
        return AnalyticEvent(
            "s_ref_payment_and_refueling",
            mapOf(
                "car_lat_long" to carLatLong,
                "car_model" to carModel,
                "city" to city,
                "petrol_level" to petrolLevel,
                rentIdPair,
                "number_of_liters" to numberOfLiters,
                "gas_station_id" to gasStationId,
                "type_of_fuel" to typeOfFuel
            )
        )
    }

    override fun paymentAndRefuelCancelButton(): AnalyticEvent {
        return AnalyticEvent(
            "e_ref_payment_and_ref_cancel_button",
            mapOf(
                "car_lat_long" to carLatLong,
                "car_model" to carModel,
                "city" to city,
                "distance_to_gas_station" to "0",
                "petrol_level" to petrolLevel,
                "rent_time" to rentTime,
                rentIdPair,
                "number_of_liters" to numberOfLiters,
                "gas_station_id" to gasStationId,
                "type_of_fuel" to typeOfFuel
            )
        )
    }

    override fun fuelCardNotFoundButton(): AnalyticEvent {
        return AnalyticEvent("e_ref_fuel_card_not_found_button", rentIdMap)
    }

    override fun refueledButton(): AnalyticEvent {
        return AnalyticEvent(
            "e_ref_payment_and_ref_i_refueled_button",
            mapOf(
                "car_lat_long" to carLatLong,
                "car_model" to carModel,
                "city" to city,
                "distance_to_gas_station" to 0,
                "petrol_level" to petrolLevel,
                "rent_time" to rentTime,
                rentIdPair,
                "number_of_liters" to numberOfLiters,
                "gas_station_id" to gasStationId,
                "type_of_fuel" to typeOfFuel
            )
        )
    }

    override fun carRentFindGasButton(): AnalyticEvent {
        return AnalyticEvent(
            "e_car_rent_ref_dialog_find_gas_but",
            mapOf(
                "petrol_level" to petrolLevel,
                "city" to city,
                "car_model" to carModel,
                "car_lat_long" to carLatLong,
                rentIdPair
            )
        )
    }

    override fun fuelCard(): AnalyticEvent {
        return AnalyticEvent("s_ref_fuel_card", rentIdMap)
    }

    // Removes every occurrence of the given separator (a space by default) and trims the result
    private fun String.removeAndTrim(value: String = " ") = this.replace(value, "").trim()

    private companion object
}
