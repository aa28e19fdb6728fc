/*
 * Describes one observed cell tower as a serializable record, with its ID, signal strength,
 * optional timing and location fields.
 */
package ru.alneria.sdk.positioning.radar.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class CellTower(
    val cellID: Long,
    val signalStrengthDBm: Double,
    val lastSeenMs: Int? = null,
    val locationAreaCode: Int? = null,
    val ageMs: Long? = null,
    val timingAdvance: Int? = null,
    val networkType: String? = null,
)
