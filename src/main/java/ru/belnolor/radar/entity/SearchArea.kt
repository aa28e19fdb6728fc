/*
 * Describes a search region as either a circle or a polygon, each with a center point, serialized
 * polymorphically.
 */
package ru.belnolor.radar.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.LatLon

@Serializable
sealed interface SearchArea {

    val center: LatLon

    /**
     * The serial names "circle" and "polygon" are written as the JSON type discriminator, so
     * changing them breaks existing data.
     */
    @Serializable
    @SerialName("circle")
    data class Circle(
        override val center: LatLon,
        val radius: Int,
    ) : SearchArea

    @Serializable
    @SerialName("polygon")
    data class Polygon(
        override val center: LatLon,
        val points: List<LatLon>,
    ) : SearchArea
}
