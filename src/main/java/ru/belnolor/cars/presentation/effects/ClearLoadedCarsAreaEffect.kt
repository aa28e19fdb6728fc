/*
 * Handles ClearLoadedCarsArea by clearing the loaded-area state held in CarsLoadAreaPublisher, and
 * does nothing else.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.domain.interactor.CarsLoadAreaPublisher
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class ClearLoadedCarsAreaEffect(
    private val carsLoadAreaPublisher: CarsLoadAreaPublisher,
) :
    MapEffect<MapIntent.ClearLoadedCarsArea> {

    /**
     * Runs synchronously. The intent, scope, dispatchers and every payload or output callback are
     * ignored, so no intents or commands follow from this effect.
     */
    override fun apply(
        intent: MapIntent.ClearLoadedCarsArea,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Only the load area is reset here. ClearMapEffect also clears it, together with the other
        // map publishers.
        carsLoadAreaPublisher.clear()
    }
}
