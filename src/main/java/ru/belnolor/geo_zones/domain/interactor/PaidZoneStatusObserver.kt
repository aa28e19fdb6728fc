/*
 * Exposes a stream of paid-zone statuses and a way to stop observing.
 */
package ru.belnolor.geo_zones.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.geo_zones.domain.entity.PaidZonesStatus

interface PaidZoneStatusObserver {

    fun observe(): Flow<PaidZonesStatus>

    fun stop()
}
