package ru.belnolor.offline_mode.domain

import ru.belnolor.offline_mode.data.local.LocalBlePack
import ru.belnolor.offline_mode.domain.entity.BlePack

interface BlePackRepository {

    suspend fun updateCachedPack(localBlePack: LocalBlePack)

    suspend fun getLocalPacks(): LocalBlePack?

    suspend fun clearLocalPacks()

    /**
     * Returns null when the server gives a pack without tokens.
     */
    suspend fun loadBlePack(idempotencyKey: String): BlePack?

    suspend fun updateLocalPack(blePack: LocalBlePack)

    /**
     * Stores a received pack as the local pack of the given rent.
     */
    suspend fun savePackToCache(blePack: BlePack, currentRentId: String)
}
