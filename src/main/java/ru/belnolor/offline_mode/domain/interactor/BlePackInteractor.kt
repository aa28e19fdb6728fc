/*
 * Declares the suspend operations for storing, reading and clearing a local pack, expiring its
 * tokens, and loading or sending packs.
 */
package ru.belnolor.offline_mode.domain.interactor

import ru.belnolor.offline_mode.data.local.LocalBlePack
import ru.belnolor.offline_mode.domain.entity.BlePack

interface BlePackInteractor {
    suspend fun saveBlePack(localBlePack: LocalBlePack)
    suspend fun loadLocalBlePack(): LocalBlePack?
    suspend fun clearLocalBlePack()
    suspend fun invalidateAllTokens()
    suspend fun loadBlePack(): BlePack?
    suspend fun sendBlePack(): Boolean
}
