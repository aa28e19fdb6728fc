package ru.belnolor.offline_mode.domain

import ru.belnolor.offline_mode.data.local.LocalBlePack
import ru.belnolor.offline_mode.domain.entity.BlePack

interface BlePackRepository {

    suspend fun saveLocalPack(localBlePack: LocalBlePack)

    suspend fun getLocalPacks(): List<LocalBlePack>

    suspend fun clearLocalPacks()

    /**
     * Returns null when no stored pack carries this key.
     */
    suspend fun findByIdempotencyKey(idempotencyKey: String): LocalBlePack?

    suspend fun updateLocalPack(blePack: LocalBlePack)

    /**
     * Links an already received pack to the given rent identifier.
     */
    suspend fun attachToRent(blePack: BlePack, currentRentId: String)
}
