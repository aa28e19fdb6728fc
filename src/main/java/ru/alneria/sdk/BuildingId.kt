/*
 * Wraps a building's numeric identifier, with zero as the default.
 */
package ru.alneria.sdk

public data class BuildingId(
    val value: Long = 0,
)
