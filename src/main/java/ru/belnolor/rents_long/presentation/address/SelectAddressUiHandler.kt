/*
 * Turns navigation requests into SelectAddressCommands on one shared flow, which
 * SelectAddressViewModel wraps with onSubscription before exposing it to the screen. Each method
 * builds one command and calls tryEmit, which does not suspend, so callers such as
 * selection-result handlers need no coroutine.
 */
package ru.belnolor.rents_long.presentation.address

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff
import ru.belnolor.util.data.LatLon

class SelectAddressUiHandler {

    /**
     * Private, so only the methods below can emit commands.
     */
    private val mutableCommands: MutableSharedFlow<SelectAddressCommands> = createSharedFlow()

    val commands: SharedFlow<SelectAddressCommands> = mutableCommands.asSharedFlow()

    fun goBack() {
        mutableCommands.tryEmit(SelectAddressCommands.Back)
    }

    fun openAddressSelect(regionCode: String) {
        mutableCommands.tryEmit(SelectAddressCommands.OpenAddressSelect(regionCode))
    }

    fun openBookingConfirmation(
        carId: Int,
        regionCode: String,
        tariffId: Tariff.Id,
        dateTimePeriod: DateTimePeriod,
        deliveryLocation: LatLon,
    ) {
        // Copies the screen data and the picked location into one command, so the collector gets
        // everything booking confirmation needs in a single emission.
        mutableCommands.tryEmit(
            SelectAddressCommands.OpenBookingConfirmation(
                carId = carId,
                regionCode = regionCode,
                tariffId = tariffId,
                dateTimePeriod = dateTimePeriod,
                deliveryLocation = deliveryLocation,
            ),
        )
    }
}
