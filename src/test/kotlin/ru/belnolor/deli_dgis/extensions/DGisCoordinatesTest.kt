/*
 * Checks two DGisCoordinates helpers: distanceMeters between two points given in degrees, within a
 * 1 km tolerance, and toGeoPointRing returning null for an empty list.
 */
package ru.belnolor.deli_dgis.extensions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.belnolor.deli_dgis.data.DGisCoordinates

/**
 * Map points in degrees, as the map layer passes them around.
 */
class DGisCoordinatesTest {

    @Test
    fun `the distance between Moscow and Saint Petersburg is about 634 km`() {
        val moscow = DGisCoordinates(55.7558, 37.6173)
        val petersburg = DGisCoordinates(59.9343, 30.3351)

        // A delta of 1_000.0 means any result from 633 to 635 km passes.
        assertEquals(634_000.0, moscow.distanceMeters(petersburg), 1_000.0)
    }

    @Test
    fun `an empty ring gives no points`() {
        assertNull(emptyList<DGisCoordinates>().toGeoPointRing())
    }
}
