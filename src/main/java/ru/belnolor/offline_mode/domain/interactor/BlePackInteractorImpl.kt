/*
 * Implements BlePackInteractor by passing storage work to BlePackRepository and wrapping the
 * repository calls that may throw in retries. loadBlePack fetches a BlePack under a freshly
 * generated idempotency key and caches it under the current rent's id. sendBlePack reads the
 * stored local pack and passes it to updateLocalPack, returning false if there is no pack or every
 * attempt fails. invalidateAllTokens chains save, send and clear in that order, so the expired
 * token states are written and sent before the local copy is removed.
 */
package ru.belnolor.offline_mode.domain.interactor

import java.util.UUID

import ru.belnolor.offline_mode.data.local.LocalBlePack
import ru.belnolor.offline_mode.domain.BlePackRepository
import ru.belnolor.offline_mode.domain.entity.BlePack
import ru.belnolor.rent.domain.interactor.RentObserver

import timber.log.Timber

internal class BlePackInteractorImpl(
    private val repository: BlePackRepository,
    private val rentObserver: RentObserver
) : BlePackInteractor {
    companion object {
        /**
         * Counts start at 1, so this allows three attempts in total: a failure at count 1 or 2
         * retries, and a failure at count 3 gives up.
         */
        private const val MAX_TRY_COUNT = 2
    }

    override suspend fun saveBlePack(localBlePack: LocalBlePack) {
        repository.updateCachedPack(localBlePack)
    }

    override suspend fun loadLocalBlePack(): LocalBlePack? {
        return repository.getLocalPacks()
    }

    override suspend fun clearLocalBlePack() {
        repository.clearLocalPacks()
    }

    override suspend fun invalidateAllTokens() {
        val pack = loadLocalBlePack() ?: return
        // Every still available token is marked as expired, the rest keep their state
        val tokens = pack.tokens.mapValues { (_, state) ->
            if (state is LocalBlePack.TokenState.Available) LocalBlePack.TokenState.Expired else state
        }
        // Saved before sending because sendBlePack reads the pack back from the repository rather
        // than taking it as an argument.
        saveBlePack(pack.copy(tokens = tokens, isChanged = true))
        sendBlePack()
        clearLocalBlePack()
    }

    override suspend fun loadBlePack(): BlePack? {
        // The key is generated once here, so every retry inside loadPack reuses the same key.
        val packId = UUID.randomUUID().toString()
        val blePack = loadPack(idempotencyKey = packId)
        val rentId = rentObserver.getCurrentRent()?.id
        if (blePack != null && rentId != null) repository.savePackToCache(blePack, rentId)
        return blePack
    }

    override suspend fun sendBlePack(): Boolean {
        val pack = repository.getLocalPacks() ?: return false
        return sendBlePackInternal(pack)
    }

    private suspend fun loadPack(idempotencyKey: String, count: Int = 1): BlePack? {
        return try {
            repository.loadBlePack(idempotencyKey)
        } catch (e: Throwable) {
            Timber.d(e)
            return if (count > MAX_TRY_COUNT) null else loadPack(idempotencyKey, count + 1)
        }
    }

    private suspend fun sendBlePackInternal(localBlePack: LocalBlePack, count: Int = 1): Boolean {
        try {
            repository.updateLocalPack(localBlePack)
            return true
        } catch (e: Throwable) {
            Timber.d(e)
            return if (count > MAX_TRY_COUNT) {
                false
            } else sendBlePackInternal(localBlePack, count + 1)
        }
    }
}
