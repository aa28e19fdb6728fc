package ru.belnolor.geo_zones.domain

/**
 * Tells the server that the user looked at the paid zones, and publishes their status.
 */
interface PaidZoneStatusViewer {

    fun view()

    suspend fun publish()
}
