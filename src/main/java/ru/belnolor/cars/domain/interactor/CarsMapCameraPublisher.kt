/*
 * Interface that takes car-map or map cameras, updates a map camera, and has a clear call.
 */
package ru.belnolor.cars.domain.interactor

import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.map_new.domain.entity.MapCamera

interface CarsMapCameraPublisher {
    fun publishCamera(camera: CarsMapCamera)
    fun publishMapCamera(camera: MapCamera)
    fun clear()

    fun updateMapCamera(camera: MapCamera)
}
