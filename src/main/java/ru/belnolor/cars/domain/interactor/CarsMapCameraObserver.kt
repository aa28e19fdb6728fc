/*
 * Interface with two nullable camera flows, state and events, plus the current camera.
 */
package ru.belnolor.cars.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.cars.domain.entity.CarsMapCamera

interface CarsMapCameraObserver {
    fun observeCamera(): Flow<CarsMapCamera?>
    fun observeCameraEvents(): Flow<CarsMapCamera?>

    fun get(): CarsMapCamera?
}
