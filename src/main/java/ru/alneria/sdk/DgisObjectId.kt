/*
 * Identifies an object and one of its entrances; both ids default to zero.
 */
package ru.alneria.sdk

public data class DgisObjectId(
    val objectId: Long = 0,
    val entranceId: Long = 0
)
