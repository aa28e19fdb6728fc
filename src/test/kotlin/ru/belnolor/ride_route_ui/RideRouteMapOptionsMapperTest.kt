/*
 * Checks how RideRouteMapOptionsMapper turns a RideRoute into a map preview. The encoded line goes
 * through PolylineDecoder into the preview's option points. Each pin becomes a marker with an id
 * and an icon built by RoutePointMarkerFactory. preview.points holds the positions the map is
 * framed around. A single mapper is built per test instance from the Robolectric application, so
 * strings and drawables resolve against the app's real resources.
 */
package ru.belnolor.ride_route_ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.map_new.data.mapper.PolylineDecoder
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history_api.domain.entity.RideRoute
import ru.belnolor.rents_history_api.domain.entity.RouteMarker
import ru.belnolor.ride_route_ui.data.interactor.RoutePointMarkerFactory
import ru.belnolor.ride_route_ui.presentation.common.mapper.RideRouteMapOptionsMapper
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.data.LatLon

/** The trip route preview drawn on a history card: route line, start and finish pins. */
@RunWith(RobolectricTestRunner::class)
class RideRouteMapOptionsMapperTest {

    private val app = RuntimeEnvironment.getApplication()
    private val mapper = RideRouteMapOptionsMapper(
        resourceManager = ResourceManagerImpl(app),
        polylineDecoder = PolylineDecoder(),
        routePointMarkerFactory = RoutePointMarkerFactory(app),
    )

    /**
     * These helpers fix the start and finish icon ids, so each test only chooses where the pins
     * stand.
     */
    private fun start(at: LatLon) = RouteMarker.Start(iconDrawableId = R.drawable.ic_route_start, position = at)
    private fun finish(at: LatLon) = RouteMarker.Finish(iconDrawableId = R.drawable.ic_route_finish, position = at)

    @Test
    fun `a route gets its decoded line and both pins with their icons`() {
        // Three points: (38.5, -120.2), (40.7, -120.95), (43.252, -126.453).
        val route = RideRoute("_p~iF~ps|U_ulLnnqC_mqNvxq`@", start(LatLon(38.5, -120.2)), finish(LatLon(43.252, -126.453)))

        // The route has an encoded line, so the expected framing below follows the three decoded
        // points rather than the two pins.
        val preview = mapper.createPreview("rent-3", route)

        assertEquals("rent-3", preview.id)
        assertEquals(3, preview.options.points.size)
        assertEquals(40.7, preview.options.points[1].latitude, 1e-5)
        assertEquals(listOf("trip_start", "trip_finish"), preview.markers.map { it.markerId })
        assertEquals(43.252, preview.markers[1].position.latitude, 1e-5)
        preview.markers.forEach { assertNotNull(it.icon) }
        // Three framing points match the three decoded line points, not the two pins, so with a
        // line present the line sets the framing.
        assertEquals(3, preview.points.size)
    }

    @Test
    fun `a trip that ends where it started shows the finish pin only, and without a line the pins frame the map`() {
        val here = LatLon(55.75, 37.61)

        // The encoded line is null and start equals finish. The expected result is the finish
        // marker alone, an empty line and a single framing point at 55.75, not two copies of the
        // same spot.
        val preview = mapper.createPreview("rent-4", RideRoute(null, start(here), finish(here)))

        assertEquals(listOf("trip_finish"), preview.markers.map { it.markerId })
        assertTrue(preview.options.points.isEmpty())
        assertEquals(listOf(55.75), preview.points.map { it.latitude })
    }
}
