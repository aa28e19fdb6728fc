/*
 * Lists the navigation commands the select-address screen can emit: go back, open the address
 * picker for a region, or open booking confirmation with the chosen delivery location.
 */
package ru.belnolor.rents_long.presentation.address

import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff
import ru.belnolor.util.data.LatLon

sealed interface SelectAddressCommands {

    data object Back : SelectAddressCommands

    data class OpenAddressSelect(val regionCode: String) : SelectAddressCommands

    data class OpenBookingConfirmation(
        val carId: Int,
        val regionCode: String,
        val tariffId: Tariff.Id,
        val dateTimePeriod: DateTimePeriod,
        val deliveryLocation: LatLon,
    ) : SelectAddressCommands
}
