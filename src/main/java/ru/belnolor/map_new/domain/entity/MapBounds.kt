/*
 * Serializable map rectangle given as left and right edges, each with an upper and a bottom point.
 */
package ru.belnolor.map_new.domain.entity

import kotlinx.serialization.Serializable

import ru.belnolor.core_entity.entity.common.LatLon

@Serializable
data class MapBounds(val left: Side, val right: Side) {

    @Serializable
    data class Side(val upper: LatLon, val bottom: LatLon)
}
