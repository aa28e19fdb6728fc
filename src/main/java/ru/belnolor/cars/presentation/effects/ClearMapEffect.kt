/*
 * Resets the map state on a ClearMap intent. It clears the controls data, loaded area, cars and
 * camera publishers in that order, then clears car highlights when the CarsDemand feature is on.
 * All the work happens synchronously on the caller's thread, and none of the callbacks are used.
 */
package ru.belnolor.cars.presentation.effects

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.domain.interactor.CarHighlightInteractor
import ru.belnolor.cars.domain.interactor.CarsLoadAreaPublisher
import ru.belnolor.cars.domain.interactor.CarsMapCameraPublisher
import ru.belnolor.cars.domain.interactor.CarsPublisher
import ru.belnolor.cars.domain.interactor.MapControlsDataPublisher
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.domain.DispatchersProvider

@StabilityInferred(parameters = 0)
internal class ClearMapEffect(
    private val carsLoadAreaPublisher: CarsLoadAreaPublisher,
    private val carsPublisher: CarsPublisher,
    private val carsMapCameraPublisher: CarsMapCameraPublisher,
    private val mapControlsDataPublisher: MapControlsDataPublisher,
    private val carHighlightInteractor: CarHighlightInteractor,
) :
    MapEffect<MapIntent.ClearMap> {

    /**
     * Nothing is emitted through intentsOut or commandsOut, so clearing does not by itself request
     * new data.
     */
    override fun apply(
        intent: MapIntent.ClearMap,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        mapControlsDataPublisher.clear()
        carsLoadAreaPublisher.clear()
        carsPublisher.clear()
        carsMapCameraPublisher.clear()
        // While Feature.CarsDemand is disabled, highlights are left untouched, so a ClearMap keeps
        // any existing highlight state in CarHighlightInteractor.
        if (Feature.CarsDemand.isEnabled()) {
            carHighlightInteractor.clearHighlights()
        }
    }
}
