/*
 * Checks CarsMapUpdateAllowingValidator.isCarsLoadAllowed with the map ready, no rent and free
 * cars off held fixed, varying only the visible area, zoom, the limited flag and the focused car.
 * The loaded area spans 55–56 N and 37–38 E.
 */
package ru.belnolor.cars.data.mapper

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarsLoadAreaInfo
import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.cars.domain.entity.FreeCarsMode
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.MapArea

/** When the map asks the server for cars again: the rule the cars loading rests on. */
class CarsMapUpdateAllowingValidatorTest {

    private val validator = CarsMapUpdateAllowingValidator()
    private val loadedArea = MapArea(northEast = LatLon(56.0, 38.0), southWest = LatLon(55.0, 37.0))
    /**
     * Lies wholly within the loaded area.
     */
    private val inside = CarsMapCamera.Area(southWest = LatLon(55.2, 37.2), northEast = LatLon(55.8, 37.8))
    /**
     * Starts at 55.9, 37.9 and reaches 56.5, 38.5, beyond the loaded north-east corner of 56, 38.
     */
    private val outside = CarsMapCamera.Area(southWest = LatLon(55.9, 37.9), northEast = LatLon(56.5, 38.5))

    /**
     * The same area serves as the camera's visible and whole map area.
     */
    private fun isLoadAllowed(
        visible: CarsMapCamera.Area,
        zoom: Float = 14f,
        limited: Boolean = false,
        focusedCarId: String? = null,
    ) = validator.isCarsLoadAllowed(
        isMapReady = true,
        isAllowedNoRent = true,
        isAllowedInRent = false,
        focusedCarId = focusedCarId,
        freeCarsMode = FreeCarsMode.Off,
        carsMapCamera = CarsMapCamera(LatLon(55.5, 37.5), zoom, visible, visible, 0, 0, 0.0),
        carsLoadAreaInfo = CarsLoadAreaInfo(area = loadedArea, limited = limited),
        carsModels = mapOf(ModelId("1") to CarModel(id = "1")),
    )

    @Test
    fun `cars are loaded again once the map leaves the loaded area or that load was limited`() {
        assertFalse(isLoadAllowed(inside))
        // The same area inside is allowed again once the earlier load is marked limited.
        assertTrue(isLoadAllowed(inside, limited = true))
        assertTrue(isLoadAllowed(outside))
    }

    @Test
    fun `no load while zoomed out or while a car is focused`() {
        // Zoom 10 blocks the load even though the map has left the loaded area.
        assertFalse(isLoadAllowed(outside, zoom = 10f))
        assertFalse(isLoadAllowed(outside, focusedCarId = "7"))
    }
}
