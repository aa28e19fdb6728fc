/*
 * Builds a Gson adapter factory that picks among the three registered GeoJsonGeometry subtypes
 * when reading or writing the "type" field.
 */
package ru.belnolor.geo_zones.di

import ru.belnolor.geo_zones.data.dto.GeoJsonGeometry
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

/**
 * No state is kept here: each call returns a new factory, which still has to be added to a Gson
 * builder.
 */
object GeoZonesAdapterProvider {

    // Picks the GeoJSON geometry subtype from the "type" field
    fun createGeoJsonGeometryAdapterFactory() =
        RuntimeTypeAdapterFactory.of(GeoJsonGeometry::class.java, "type")
            .registerSubtype(GeoJsonGeometry.Point::class.java, "Point")
            .registerSubtype(GeoJsonGeometry.Polygon::class.java, "Polygon")
            .registerSubtype(GeoJsonGeometry.MultiPolygon::class.java, "MultiPolygon")
}
