/*
 * Declares screen actions with the same three cases and fields as SelectAddressCommands: going
 * back, opening the address picker for a region, and opening booking confirmation with the picked
 * delivery location.
 */
package ru.belnolor.rents_long.presentation.address

import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff
import ru.belnolor.util.data.LatLon

sealed interface SelectAddressScreenAction {

    data object Back : SelectAddressScreenAction

    data class OpenAddressSelect(val regionCode: String) : SelectAddressScreenAction

    data class OpenBookingConfirmation(
        val carId: Int,
        val regionCode: String,
        val tariffId: Tariff.Id,
        val dateTimePeriod: DateTimePeriod,
        val deliveryLocation: LatLon,
    ) : SelectAddressScreenAction
}
