package ru.belnolor.radar.data.api

/**
 * The paths of the radar operations in one endpoint set.
 */
data class RadarEndpoint(
    val start: String,
    val stop: String,
    val status: String,
)
