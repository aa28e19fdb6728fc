package ru.alneria.sdk.positioning.radar.internal

import kotlinx.serialization.Serializable

/**
 * Optional fields default to null, so a location can carry only latitude and longitude; Float
 * fields keep single precision.
 */
@Serializable
internal data class GnssLocation(
    val latitude: Double,
    val longitude: Double,
    // The altitude determined by the position sensor, in meters
    val altitudeM: Float? = null,
    // The course of the movement
    val course: Double? = null,
    // Estimation of the error in speed (in meters/second)
    val groundSpeedAccuracyMS: Double? = null,
    // Estimation of altitude determination error, in meters
    val altitudeAccuracyM: Float? = null,
    // The estimate of the error in determining the geolocation, in meters
    val horizontalAccuracyM: Float? = null,
    // Estimation of the course error
    val courseAccuracy: Double? = null,
    // Movement speed, in meters/second
    val groundSpeedMS: Double? = null
)
