/*
 * Handles the support click by navigating to the support screen, with the source of the start
 * parameters set to MAP. It reads and writes no payload and emits no commands or intents.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class OpenSupportEffect(
    private val coordinator: Coordinator<CarsPath>,
) : MapEffect<MapIntent.View.HandleSupportClick> {
    override fun apply(
        intent: MapIntent.View.HandleSupportClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // A fresh path is built on each click. Only source is passed, so every other
        // SupportStartParams parameter takes its default value.
        coordinator.navigate(
            CarsPath.Support(SupportStartParams(source = SupportStartParams.Source.MAP))
        )
    }
}
