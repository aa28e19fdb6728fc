/*
 * Stores the preview-selection map camera, which may be set to null.
 */
package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarsMapCamera

interface CarPreviewSelectionMapCameraPublisher {
    fun setPreviewCamera(camera: CarsMapCamera?)
}
