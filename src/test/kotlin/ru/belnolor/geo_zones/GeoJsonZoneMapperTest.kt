/*
 * Decodes two GeoJSON documents with kotlinx.serialization and folds them into one delivery zone
 * through the real zone and properties mappers. It then checks the area ids, the coordinate order,
 * the dropped ring, the default styling and which points become pins.
 */
package ru.belnolor.geo_zones

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.belnolor.geo_zones.data.mapper.GeoJsonZoneMapperImpl
import ru.belnolor.geo_zones.data.mapper.properties.GeoZonePropertiesMapperImpl
import ru.belnolor.geo_zones.domain.entity.GeoJson
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.util.data.LatLon

class GeoJsonZoneMapperTest {

    /**
     * ignoreUnknownKeys lets the decoder skip any JSON field the GeoJson entity doesn't declare.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val mapper = GeoJsonZoneMapperImpl(GeoZonePropertiesMapperImpl())

    /** Two delivery-zone documents fold into one zone: polygons with their holes, then pins. */
    @Test
    fun combinesDocumentsIntoOneZone() {
        // Polygon a has an outer ring and two holes, the second of which repeats one point; point
        // p carries full pin properties and point q has none.
        val first = json.decodeFromString<GeoJson>(
            """{"features":[
              {"id":"a","geometry":{"type":"Polygon","coordinates":[
                 [[37.0,55.0],[38.0,55.0],[38.0,56.0],[37.0,55.0]],
                 [[37.2,55.2],[37.3,55.2],[37.3,55.3],[37.2,55.2]],
                 [[37.5,55.5],[37.5,55.5]]]},
               "properties":{"fill":"#00FF00","stroke":"#112233"}},
              {"id":"p","geometry":{"type":"Point","coordinates":[37.6,55.7]},
               "properties":{"title":"Pin","color":"#FF0000","radius":50,"fill":"#0000FF","fillOpacity":0.5}},
              {"id":"q","geometry":{"type":"Point","coordinates":[37.1,55.1]}}]}"""
        )
        // A MultiPolygon of two polygons, which the mapper turns into two areas that share the id
        // m.
        val second = json.decodeFromString<GeoJson>(
            """{"features":[{"id":"m","geometry":{"type":"MultiPolygon","coordinates":[
                 [[[30.0,50.0],[31.0,50.0],[31.0,51.0],[30.0,50.0]]],
                 [[[32.0,52.0],[33.0,52.0],[33.0,53.0],[32.0,52.0]]]]}}]}"""
        )

        val zone = mapper.mapZones(GeoZoneType.DeliveryLongRent, listOf(first, second))

        assertEquals(GeoZoneType.DeliveryLongRent, zone.type)
        // The order follows the documents: first the first document's polygon, then both parts of
        // the second.
        assertEquals(listOf("a", "m", "m"), zone.areas.map { it.id })
        val polygon = zone.areas.first()
        // GeoJSON keeps [lon, lat]; the ring of two equal points encloses nothing and is dropped.
        assertEquals(LatLon(55.0, 37.0), polygon.outlines.first())
        assertEquals(1, polygon.holes.size)
        // Delivery zones without opacity or width get the type's defaults.
        assertEquals("#0200FF00", polygon.properties.fillColor)
        assertEquals(1f, polygon.properties.strokeWidth)
        assertEquals(LatLon(52.0, 32.0), zone.areas[2].outlines.first())
        // A point without properties is no pin.
        val pin = zone.pins.single()
        assertEquals(LatLon(55.7, 37.6), pin.position)
        assertEquals("#FF0000", pin.color)
        assertEquals(50, pin.properties?.radius)
        // The fillOpacity of 0.5 shows up as the alpha 7f ahead of #0000FF.
        assertEquals("#7f0000FF", pin.properties?.fillColor)
    }
}
