/*
 * Opens the filters screen when the filters control is clicked, by navigating the cars coordinator
 * to CarsPath.Filters.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.search.navigation.DeliSearchStartParams
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class ClickFiltersEffect(
    private val coordinator: Coordinator<CarsPath>,
) : MapEffect<MapIntent.View.HandleFiltersClick> {
    /**
     * Ignores the intent's contents, the payloads and every output callback. The only effect is
     * the navigation call, which is made synchronously.
     */
    override fun apply(
        intent: MapIntent.View.HandleFiltersClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // DeliSearchStartParams is built with null on each call, so the filters screen opens with
        // the same start parameters no matter what the map currently shows.
        coordinator.navigate(CarsPath.Filters(DeliSearchStartParams(null)))
    }
}
