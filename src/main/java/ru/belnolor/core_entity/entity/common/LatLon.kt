/*
 * Serializable pair of latitude and longitude coordinates, both stored as doubles.
 */
package ru.belnolor.core_entity.entity.common

import kotlinx.serialization.Serializable

@Serializable
data class LatLon(
    val lat: Double,
    val lon: Double
)
