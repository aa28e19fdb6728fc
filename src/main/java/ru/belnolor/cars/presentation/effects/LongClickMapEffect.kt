/*
 * Lets a long press on the map move the currently rented car to the pressed point, but only in
 * debug builds. It reads the current rent synchronously, then launches the move call on the given
 * scope. No payload, command or intent callback is used.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.data.interactor.CarsDebugInteractor
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.deli_dgis.extensions.toLatLon
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class LongClickMapEffect(
    private val appInfoProvider: AppInfoProvider,
    private val rentObserver: RentObserver,
    private val carsDebugInteractor: CarsDebugInteractor,
) : MapEffect<MapIntent.View.HandleMapLongClick> {

    override fun apply(
        intent: MapIntent.View.HandleMapLongClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // In non-debug builds a long press does nothing.
        if (appInfoProvider.isDebugBuild) {
            // If there is no current rent, or its car or car id is null, nothing is launched.
            rentObserver.getCurrentRent()?.car?.id?.let { carId ->
                coroutineScope.launchWithStrategy {
                    // The map coordinates are converted with toLatLon before they are sent to the
                    // debug interactor.
                    carsDebugInteractor.move(carId, intent.coordinates.toLatLon())
                }
            }
        }
    }
}
