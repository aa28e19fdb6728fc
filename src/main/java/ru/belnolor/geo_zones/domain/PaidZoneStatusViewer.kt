package ru.belnolor.geo_zones.domain

/**
 * Tells the server that the user looked at the paid zones.
 */
interface PaidZoneStatusViewer {

    fun view()
}
