/*
 * Reads the stored preview-selection map camera, which may be null.
 */
package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarsMapCamera

interface CarPreviewSelectionMapCameraObserver {
    fun get(): CarsMapCamera?
}
