/*
 * Handles the burger-button click by sending one view command that opens the drawer. It reads no
 * payload, changes none and starts no coroutine.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class OpenBurgerEffect : MapEffect<MapIntent.View.HandleBurgerClick> {
    override fun apply(
        intent: MapIntent.View.HandleBurgerClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // commandsOut takes a list, so the single drawer command is wrapped in a one-element list.
        // The command is sent synchronously, inside apply.
        commandsOut(listOf(CarsViewCommand.ChangeDrawerState(open = true)))
    }
}
