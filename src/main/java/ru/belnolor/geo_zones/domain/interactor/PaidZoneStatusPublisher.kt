/*
 * Requests a status update, with an optional completion callback, and publishes by suspending.
 */
package ru.belnolor.geo_zones.domain.interactor

interface PaidZoneStatusPublisher {

    fun update(onDone: (() -> Unit)? = null)

    suspend fun publish()
}
