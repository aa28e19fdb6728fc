package ru.belnolor.offline_mode.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.offline_mode.domain.entity.NetworkStatus

/**
 * Polls the server's heartbeat and tells whether the network is reachable.
 */
interface HeartbeatInteractor {
    fun observeHeartbeats(): Flow<NetworkStatus>
    suspend fun getCurrentNetworkStatus(isForce: Boolean): NetworkStatus
    suspend fun startHeartbeatPolling()
    fun cancel()
}
