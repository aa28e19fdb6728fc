/*
 * Handles a tap on the move-to-address control by logging the notHereEvent analytics event and
 * then opening the CarsPath.MoveToAddress screen.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.analytics.Analytics
import ru.belnolor.cars.data.analytics.CarsEvents
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.util.domain.DispatchersProvider

internal class ClickMoveToAddressEffect(
    private val analytics: Analytics,
    private val carsEvents: CarsEvents,
    private val coordinator: Coordinator<CarsPath>
) : MapEffect<MapIntent.View.HandleMoveToAddressClick> {

    override fun apply(
        intent: MapIntent.View.HandleMoveToAddressClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // The event is tracked before navigation on every tap. Unlike the map taps, this effect
        // has no allowClicks check, and it touches none of the payloads, commands or intents.
        analytics.track(carsEvents.notHereEvent())
        coordinator.navigate(CarsPath.MoveToAddress)
    }
}
