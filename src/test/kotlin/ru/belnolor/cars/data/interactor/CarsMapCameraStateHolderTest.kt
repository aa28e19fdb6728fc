package ru.belnolor.cars.data.interactor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisRegion
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.util.data.LatLon

/**
 * The camera the cars map hands to cars loading: the map's camera becomes the visible and whole
 * map areas (south-west and north-east corners) with the top and bottom paddings; an explicit
 * camera event wins over the camera the map reports.
 */
class CarsMapCameraStateHolderTest {

    private val holder = CarsMapCameraStateHolder()

    private fun region(south: Double, west: Double, north: Double, east: Double) = DGisRegion(
        southWest = DGisCoordinates(south, west),
        northEast = DGisCoordinates(north, east),
        center = DGisCoordinates((south + north) / 2, (west + east) / 2),
    )

    @Test
    fun mapCameraBecomesTheCarsCameraAndEventsTakePrecedence() {
        val mapCamera = MapCamera(
            position = DGisCoordinates(55.75, 37.6),
            zoom = 14f,
            rotation = 30.0,
            visibleRegion = region(55.7, 37.5, 55.8, 37.7),
            mapRegion = region(55.6, 37.4, 55.9, 37.8),
            cameraProjection = null,
            paddings = listOf(10, 40, 10, 120),
        )

        holder.publishMapCamera(mapCamera)

        val camera = holder.get()!!
        assertEquals(LatLon(55.75, 37.6), camera.position)
        assertEquals(CarsMapCamera.Area(southWest = LatLon(55.7, 37.5), northEast = LatLon(55.8, 37.7)), camera.visibleArea)
        assertEquals(CarsMapCamera.Area(southWest = LatLon(55.6, 37.4), northEast = LatLon(55.9, 37.8)), camera.mapArea)
        assertEquals(160, camera.totalPadding)
        assertEquals(40, camera.topPadding)

        holder.updateMapCamera(mapCamera.copy(zoom = 16f))
        assertEquals(16f, holder.get()!!.zoom)

        holder.clear()
        assertNull(holder.get())
    }
}
