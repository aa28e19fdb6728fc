/*
 * Holds a JSON-serializable position: latitude, longitude and accuracy.
 */
package ru.alneria.sdk.positioning.radar.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class RadarLocation(val latitude: Double, val longitude: Double, val accuracy: Float)
