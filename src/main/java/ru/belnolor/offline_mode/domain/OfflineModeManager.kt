/*
 * Offline mode contract: switching it on and off, reading or observing NetworkStatus, starting a
 * heartbeat, checking online state and BLE pack presence.
 */
package ru.belnolor.offline_mode.domain

import kotlinx.coroutines.flow.Flow
import ru.belnolor.offline_mode.domain.entity.NetworkStatus
import ru.belnolor.offline_mode.domain.entity.OfflineModeBlockingState

interface OfflineModeManager {
    fun enable()
    fun disable()
    suspend fun getCurrentNetworkStatus(isForce: Boolean = false): NetworkStatus
    fun observeNetworkStatus(): Flow<NetworkStatus>
    fun startHeartbeat()
    suspend fun isCurrentlyOnline(): Boolean
    suspend fun hasBlePack(): Boolean
}
