/*
 * Checks FixDestinationAreaFactory.createCircles against a paid zone whose only area is the square
 * 55.70–55.80 by 37.50–37.70, and expects exactly one circle option each time. The three tests
 * place the centre inside the area, outside it or with no zone, and inside a hole cut from it.
 * They compare the fill and stroke colours and the dashed stroke pattern.
 */
package ru.belnolor.map_new

import android.graphics.Color
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneArea
import ru.belnolor.geo_zones.domain.entity.GeoZoneProperties
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.map_new.presentation.mapper.circle.FixDestinationAreaFactory
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.data.LatLon

/**
 * The destination circle of a fixed-destination rent: it takes the colours of the paid area its
 * centre lies in, else the given colours, else the map's defaults.
 */
@RunWith(RobolectricTestRunner::class)
class FixDestinationAreaFactoryTest {

    private val context = RuntimeEnvironment.getApplication()
    private val factory = FixDestinationAreaFactory(ResourceManagerImpl(context))

    private val square = listOf(
        LatLon(55.70, 37.50), LatLon(55.70, 37.70), LatLon(55.80, 37.70), LatLon(55.80, 37.50),
    )
    private val paidZone = GeoZone(
        type = GeoZoneType.Paid,
        areas = listOf(GeoZoneArea("paid", square, emptyList(), GeoZoneProperties("#112233", "#445566", 2f))),
        pins = emptyList(),
        hint = null,
        description = emptyList(),
    )

    @Test
    fun circleTakesThePaidAreaColoursWhereItsCentreLies() {
        val circle = factory.createCircles(LatLon(55.72, 37.55), radius = 300, paidZone = paidZone)
            .options.single()

        // The Int radius comes back as the same value as a Float.
        assertEquals(300f, circle.radius)
        assertEquals(Color.parseColor("#112233"), circle.fill.color)
        assertEquals(Color.parseColor("#445566"), circle.stroke!!.color)
        val density = android.content.res.Resources.getSystem().displayMetrics.density
        // Gap and dash are 7 and 3 density units, converted to pixels and truncated. At density
        // 2.625, 7 gives 18.375 and so 18f, and 3 gives 7.875 and so 7f.
        assertEquals((7 * density).toInt().toFloat(), circle.stroke!!.pattern!!.gap)
        assertEquals((3 * density).toInt().toFloat(), circle.stroke!!.pattern!!.dash)
    }

    @Test
    fun withoutAZoneOrOutsideItTheGivenOrDefaultColoursApply() {
        val defaultFill = ContextCompat.getColor(context, R.color.zone_fill)
        val defaultStroke = ContextCompat.getColor(context, R.color.zone_stroke)

        val noZone = factory.createCircles(LatLon(55.72, 37.55), radius = 100, paidZone = null).options.single()
        assertEquals(defaultFill, noZone.fill.color)
        assertEquals(defaultStroke, noZone.stroke!!.color)

        // 59.93 lies north of the square's 55.80 edge, so the zone's colours do not apply. The
        // given #ABCDEF parses and becomes the fill, while bad cannot be parsed and the stroke
        // falls back to the default.
        val outside = factory.createCircles(
            LatLon(59.93, 30.31), radius = 100, paidZone = paidZone, fillColor = "#ABCDEF", strokeColor = "bad",
        ).options.single()
        assertEquals(Color.parseColor("#ABCDEF"), outside.fill.color)
        assertEquals(defaultStroke, outside.stroke!!.color)
    }

    @Test
    fun aCentreInAHoleOfThePaidAreaTakesTheDefaultColours() {
        // The hole spans 55.74–55.76 by 37.58–37.62. The centre 55.75, 37.60 lies in it while also
        // lying inside the outer square, and with no colours given both defaults apply.
        val hole = listOf(LatLon(55.74, 37.58), LatLon(55.74, 37.62), LatLon(55.76, 37.62), LatLon(55.76, 37.58))
        val zone = paidZone.copy(areas = listOf(paidZone.areas.single().copy(holes = listOf(hole))))

        val circle = factory.createCircles(LatLon(55.75, 37.60), radius = 100, paidZone = zone).options.single()

        assertEquals(ContextCompat.getColor(context, R.color.zone_fill), circle.fill.color)
        assertEquals(ContextCompat.getColor(context, R.color.zone_stroke), circle.stroke!!.color)
    }
}
