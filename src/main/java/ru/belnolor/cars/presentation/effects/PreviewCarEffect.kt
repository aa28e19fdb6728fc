/*
 * Turns a preview-car intent into navigation to the car preview screen, passing only the intent's
 * car info id. It reads no payload and emits no commands or intents.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import ru.belnolor.car.navigation.preview.CarPreviewStartParams
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.util.domain.DispatchersProvider

internal class PreviewCarEffect(
    private val coordinator: Coordinator<CarsPath>
) : MapEffect<MapIntent.PreviewCar> {

    override fun apply(
        intent: MapIntent.PreviewCar,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // Navigation is called directly inside apply. It is not launched in coroutineScope.
        coordinator.navigate(
            CarsPath.CarPreview(params = CarPreviewStartParams(intent.carInfoId))
        )
    }
}
