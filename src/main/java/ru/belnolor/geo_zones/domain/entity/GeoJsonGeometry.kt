package ru.belnolor.geo_zones.domain.entity

import kotlinx.serialization.Serializable

/** Геометрия формата GeoJSON. */
@Serializable
sealed class GeoJsonGeometry {
    /**
     * Мультиполигон.
     * @property coordinates Координаты полигонов.
     */
    @Serializable
    data class MultiPolygon(val coordinates: List<List<List<List<Double>>>>) : GeoJsonGeometry()

    /**
     * Точка.
     * @property coordinates Координаты точки.
     */
    @Serializable
    data class Point(val coordinates: List<Double>) : GeoJsonGeometry()

    /**
     * Полигон.
     * @property coordinates Координаты полигона.
     */
    @Serializable
    data class Polygon(val coordinates: List<List<List<Double>>>) : GeoJsonGeometry()
}
