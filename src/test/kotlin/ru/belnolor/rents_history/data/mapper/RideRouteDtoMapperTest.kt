/*
 * Checks that RideRouteDtoMapper keeps the polyline string as sent and turns the server's start
 * point into a start pin with the start icon. It also checks that the finish pin stays null when
 * no finish is sent and that a null route maps to an empty route.
 */
package ru.belnolor.rents_history.data.mapper

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.data.dto.RouteResponse
import ru.belnolor.util.data.LatLon

class RideRouteDtoMapperTest {

    private val mapper = RideRouteDtoMapper(CoordinatesDtoMapper())

    @Test
    fun `a ride's route gets a pin for each point the server sends, none without a route`() {
        val json = """{"route":{"polyline":"_p~iF~ps|U","startPoint":{"lat":55.75,"lon":37.62}}}"""
        // The JSON goes through Gson into RouteResponse first, so the DTO field names are covered
        // too.
        val route = mapper.map(Gson().fromJson(json, RouteResponse::class.java).route)

        assertEquals("_p~iF~ps|U", route.polyline)
        assertEquals(LatLon(55.75, 37.62), route.pinStart?.position)
        assertEquals(R.drawable.ic_route_start, route.pinStart?.iconDrawableId)
        assertNull(route.pinFinish)
        assertFalse(route.isEmpty)

        assertTrue(mapper.map(null).isEmpty)
    }
}
