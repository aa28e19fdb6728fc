/*
 * Declares starting and suspending synchronization of BlePack data.
 */
package ru.belnolor.offline_mode.domain.interactor

interface BlePackSynchronizer {
    fun start()
    suspend fun synchronize()
}
