/*
 * Describes one Wi-Fi access point sighting; only MAC address and signal strength are required,
 * and every other field defaults to null.
 */
package ru.alneria.sdk.positioning.radar.internal

import kotlinx.serialization.Serializable

/**
 * The null defaults let decoded input leave out any of the optional fields.
 */
@Serializable
internal data class WifiAccessPoint(
    val macAddress: String,
    val signalStrengthDBm: Double,
    val lastSeenMs: Int? = null,
    val frequencyGHz: Double? = null,
    val standard: String? = null,
    val ssid: String? = null,
    val ageMs: Int? = null,
    val rttDistanceMm: Int? = null,
)
