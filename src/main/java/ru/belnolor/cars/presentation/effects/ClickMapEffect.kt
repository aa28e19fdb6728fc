/*
 * Turns a plain tap on the map into navigation to CarsPath.Cars, but only while the objects
 * payload allows clicks.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.util.domain.DispatchersProvider

internal class ClickMapEffect(
    private val coordinator: Coordinator<CarsPath>
) : MapEffect<MapIntent.View.HandleMapClick> {

    override fun apply(
        intent: MapIntent.View.HandleMapClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // allowClicks is read from the current payload on every tap; while it is false, the tap is
        // dropped with no navigation, command or intent.
        if (!objectsPayloadIn().allowClicks) {
            return
        } else {
            coordinator.navigate(CarsPath.Cars)
        }
    }
}
