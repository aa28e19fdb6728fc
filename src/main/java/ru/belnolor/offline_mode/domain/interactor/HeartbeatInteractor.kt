package ru.belnolor.offline_mode.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * Sends heartbeats and checks them; the observed flow's elements are untyped.
 */
interface HeartbeatInteractor {
    fun observeHeartbeats(): Flow<*>
    suspend fun sendHeartbeat(isForce: Boolean)
    suspend fun checkHeartbeat()
    fun cancel()
}
