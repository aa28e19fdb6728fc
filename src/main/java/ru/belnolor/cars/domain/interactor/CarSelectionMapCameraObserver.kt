/*
 * Reads the stored selection map camera, which may be null.
 */
package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarsMapCamera

interface CarSelectionMapCameraObserver {
    fun get(): CarsMapCamera?
}
