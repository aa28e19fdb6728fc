/*
 * Holds two separate nullable camera snapshots. The first is written by publishCamera and
 * updateMapCamera and is watched through observeCameraEvents. The second is written by
 * publishMapCamera and is watched through observeCamera. MapCamera values are converted to
 * CarsMapCamera before either flow stores them. get prefers the first snapshot and falls back to
 * the second, and clear resets both to null.
 */
package ru.belnolor.cars.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.cars.domain.interactor.CarsMapCameraPublisher
import ru.belnolor.deli_dgis.extensions.toLatLon
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.util.extensions.orZeroInt

class CarsMapCameraStateHolder : CarsMapCameraObserver, CarsMapCameraPublisher {

    private val cameraState by lazy { createCameraFlow() }
    private val mapCameraState by lazy { createMapCameraFlow() }

    override fun observeCamera(): Flow<CarsMapCamera?> {
        return getMapCameraFlow()
    }

    /**
     * Stores the given camera unchanged, while updateMapCamera writes the same flow from a
     * converted MapCamera.
     */
    override fun publishCamera(camera: CarsMapCamera) {
        getCameraFlow().value = camera
    }

    /**
     * Writes the second flow, so this value reaches observeCamera but not observeCameraEvents.
     */
    override fun publishMapCamera(camera: MapCamera) {
        getMapCameraFlow().value = camera.toCarsMapCamera()
    }

    override fun clear() {
        getCameraFlow().value = null
        getMapCameraFlow().value = null
    }

    override fun observeCameraEvents(): Flow<CarsMapCamera?> {
        return getCameraFlow()
    }

    override fun updateMapCamera(camera: MapCamera) {
        getCameraFlow().value = camera.toCarsMapCamera()
    }

    override fun get(): CarsMapCamera? {
        // If only publishMapCamera has run, the first flow is still null and the converted map
        // camera is returned; after clear, both are null and so is the result.
        return getCameraFlow().value ?: getMapCameraFlow().value
    }

    private fun MapCamera.toCarsMapCamera(): CarsMapCamera {
        val position = position.toLatLon()
        val zoom = zoom
        // Paddings are read by index, with 1 taken as top and 3 as bottom. For a two-element list,
        // getOrNull(3) gives null for bottom, and orZeroInt then handles that null.
        val paddingTop = paddings.getOrNull(1).orZeroInt()
        val paddingBottom = paddings.getOrNull(3).orZeroInt()
        val rotation = rotation
        val visibleArea = CarsMapCamera.Area(
            southWest = visibleRegion.southWest.toLatLon(),
            northEast = visibleRegion.northEast.toLatLon(),
        )
        val mapArea = CarsMapCamera.Area(
            southWest = mapRegion.southWest.toLatLon(),
            northEast = mapRegion.northEast.toLatLon(),
        )
        return CarsMapCamera(
            position = position,
            zoom = zoom,
            visibleArea = visibleArea,
            mapArea = mapArea,
            topPadding = paddingTop,
            bottomPadding = paddingBottom,
            rotation = rotation
        )
    }

    private fun getCameraFlow(): MutableStateFlow<CarsMapCamera?> = cameraState

    private fun getMapCameraFlow(): MutableStateFlow<CarsMapCamera?> = mapCameraState

    private fun createCameraFlow() = MutableStateFlow<CarsMapCamera?>(null)

    private fun createMapCameraFlow() = MutableStateFlow<CarsMapCamera?>(null)

}
