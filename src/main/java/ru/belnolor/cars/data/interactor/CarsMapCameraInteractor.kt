/*
 * Keeps the last map camera in two state flows, one for a moving camera and one for an idle
 * camera, and converts MapCamera into CarsMapCamera before storing it. Readers either observe a
 * flow or call get, which prefers the moving value; clear resets both flows to null.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarsMapCameraPublisher
import ru.belnolor.deli_dgis.extensions.toPoint
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.util.extensions.orZero

class CarsMapCameraInteractor : CarsMapCameraObserver, CarsMapCameraPublisher {

    /**
     * Both flows start at null, so a new collector first sees null until a camera is published.
     */
    private val idlePublisherLazy = lazy { MutableStateFlow<CarsMapCamera?>(null) }
    private val idlePublisher by idlePublisherLazy

    private val movePublisherLazy = lazy { MutableStateFlow<CarsMapCamera?>(null) }
    private val movePublisher by movePublisherLazy

    /**
     * Only padding entries at index 1 and 3 are used, as offsetX and offsetY; getOrNull avoids an
     * index error on a shorter list.
     */
    private fun MapCamera.toCarsMapCamera() = CarsMapCamera(
        center = position.toPoint(),
        zoom = zoom,
        visibleArea = CarsMapCamera.Area(
            lowerBound = visibleArea.lowerBound.toPoint(),
            upperBound = visibleArea.upperBound.toPoint()
        ),
        extendedArea = CarsMapCamera.Area(
            lowerBound = extendedArea.lowerBound.toPoint(),
            upperBound = extendedArea.upperBound.toPoint()
        ),
        bearing = bearing,
        offsetX = padding.getOrNull(1).orZero(),
        offsetY = padding.getOrNull(3).orZero()
    )

    override fun observeMoveCamera(): Flow<CarsMapCamera?> = movePublisher

    override fun observeIdleCamera(): Flow<CarsMapCamera?> = idlePublisher

    override fun publishIdleCamera(camera: CarsMapCamera) {
        // A StateFlow skips a value equal to its current one, so republishing an equal camera does
        // not notify collectors again.
        idlePublisher.value = camera
    }

    override fun publishIdleMapCamera(camera: MapCamera) {
        publishIdleCamera(camera.toCarsMapCamera())
    }

    override fun publishMoveCamera(camera: MapCamera) {
        movePublisher.value = camera.toCarsMapCamera()
    }

    /**
     * Only clear resets the moving flow, so after any move get returns it even if a newer idle
     * camera was published.
     */
    override fun get(): CarsMapCamera? = movePublisher.value ?: idlePublisher.value

    override fun clear() {
        idlePublisher.value = null
        movePublisher.value = null
    }
}
