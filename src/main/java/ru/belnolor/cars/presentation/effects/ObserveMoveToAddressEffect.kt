/*
 * Listens for address search results requested for the cars map and turns each matching address
 * into an intent that moves the map there. The subscription starts in the caller's coroutine scope
 * and runs as long as that scope does.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.navigation.AddressSearchPayload
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

internal class ObserveMoveToAddressEffect(private val addressSearchObserver: AddressSearchObserver) :
    MapEffect<MapIntent.ObserveMoveToAddress> {

    override fun apply(
        mapIntent: MapIntent.ObserveMoveToAddress,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // A null result, or one whose payload is another search kind, is dropped by the first
        // filter, because the safe call yields null and fails the type check. The second filter
        // keeps only the Address variant.
        addressSearchObserver.observeResults()
            .filter { it?.searchPayload is AddressSearchPayload.CarsMoveToAddress }
            .filterIsInstance<AddressSearchResult.Address>()
            .onEach {
                // Each address sends one MoveToLocation intent through intentsOut, with its
                // location and the fixed value 16f. No payload or command is touched.
                intentsOut(listOf(MapIntent.MoveToLocation(it.location, 16f)))
            }
            .launchIn(coroutineScope)
    }
}
