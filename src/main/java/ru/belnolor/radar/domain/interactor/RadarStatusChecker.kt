/*
 * Declares a suspending status check, so callers need a coroutine to get a RadarStatus.
 */
package ru.belnolor.radar.domain.interactor

import ru.belnolor.radar.domain.entity.RadarStatus

interface RadarStatusChecker {

    suspend fun checkStatus() : RadarStatus
}
