/*
 * Checks containsLocation with and without an accuracy margin, and polygon intersection and
 * containment where a figure only touches the zone's border, on a square zone 0.01 degree on each
 * side.
 */
package ru.belnolor.util.data

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PolyUtilTest {

    // About 1.1 km by 0.6 km around lat 55.
    private val zone = listOf(LatLon(55.0, 37.0), LatLon(55.01, 37.0), LatLon(55.01, 37.01), LatLon(55.0, 37.01))

    @Test
    fun `location counts inside the outline or within accuracy of it`() {
        assertTrue(containsLocation(zone, 55.005, 37.005, 0.0))
        assertFalse(containsLocation(zone, 55.005, 37.012, 0.0))
        // 0.002 degrees of longitude at lat 55 is about 128 m from the east edge.
        assertTrue(containsLocation(zone, 55.005, 37.012, 150.0))
        assertFalse(containsLocation(zone, 55.005, 37.012, 100.0))
    }

    @Test
    fun `a figure touching the border intersects unless touch is ignored`() {
        // One vertex lies on the east edge at longitude 37.01 and the other two at 37.02 outside,
        // so the triangle only touches the zone.
        val touching = listOf(LatLon(55.005, 37.01), LatLon(55.006, 37.02), LatLon(55.004, 37.02))
        assertTrue(zone.intersectsPolygon(touching, ignoreTouch = false))
        assertFalse(zone.intersectsPolygon(touching, ignoreTouch = true))
        assertFalse(zone.containsPolygon(touching, ignoreTouch = false))
        // The strip runs from 54.99 to 55.02, through both the south and the north edge, so it
        // intersects even with touches ignored.
        val crossing = listOf(LatLon(54.99, 37.005), LatLon(55.02, 37.005), LatLon(55.02, 37.006), LatLon(54.99, 37.006))
        assertTrue(zone.intersectsPolygon(crossing, ignoreTouch = true))
        // A circle of radius 0 at the zone's centre counts as contained.
        assertTrue(zone.containsPolygon(circlePolygon(LatLon(55.005, 37.005), 0.0), ignoreTouch = false))
    }
}
