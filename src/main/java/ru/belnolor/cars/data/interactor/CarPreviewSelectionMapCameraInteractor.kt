/*
 * Holds the latest preview map camera in an injected MutableStateFlow: setPreviewCamera overwrites
 * it, null included, and get returns only the current value. Any other holder of the same flow
 * sees each write.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.cars.domain.interactor.CarPreviewSelectionMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarPreviewSelectionMapCameraPublisher

internal class CarPreviewSelectionMapCameraInteractor(
    private val publisher: MutableStateFlow<CarsMapCamera?>,
) : CarPreviewSelectionMapCameraPublisher, CarPreviewSelectionMapCameraObserver {

    override fun setPreviewCamera(camera: CarsMapCamera?) {
        publisher.value = camera
    }

    override fun get(): CarsMapCamera? = publisher.value

}
