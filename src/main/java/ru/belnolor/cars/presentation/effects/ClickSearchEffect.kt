/*
 * Opens the car search screen, passing the placeholder and minimum length from the controls
 * payload as a number-search destination.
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
import ru.belnolor.search_car.navigation.SearchCarStartParams
import ru.belnolor.util.domain.DispatchersProvider

internal class ClickSearchEffect(
    private val coordinator: Coordinator<CarsPath>
) : MapEffect<MapIntent.View.HandleSearchClick> {

    /**
     * The controls payload is read through controlsPayloadIn at tap time, so the search uses the
     * latest search settings.
     */
    override fun apply(
        intent: MapIntent.View.HandleSearchClick,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // searchData is nullable. When it is null the tap does nothing; when it is present, its
        // placeholder and minLength go into SearchCarStartParams.Destination.Number in that order.
        controlsPayloadIn().controlsData.searchData?.also {
            coordinator.navigate(CarsPath.SearchCar(SearchCarStartParams(
                SearchCarStartParams.Destination.Number(
                    it.placeholder,
                    it.minLength)
                )
            ))
        }
    }
}
