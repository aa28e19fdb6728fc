/*
 * Keeps the latest selection map camera in an injected MutableStateFlow: each set replaces it,
 * null included, and get reads back only the current value, with no history.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.cars.domain.interactor.CarSelectionMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarSelectionMapCameraPublisher

internal class CarSelectionMapCameraInteractor(
    private val publisher: MutableStateFlow<CarsMapCamera?>,
) : CarSelectionMapCameraPublisher, CarSelectionMapCameraObserver {

    override fun setSelectionCamera(camera: CarsMapCamera?) {
        publisher.value = camera
    }

    override fun get(): CarsMapCamera? = publisher.value

}
