/*
 * Keeps a single offline BLE pack on the device and exchanges packs with the server. The pack is
 * serialized to JSON, encrypted when the encryptor returns a result, and stored in
 * SharedPreferences under two keys; otherwise it is stored as plain Base64 with no IV. An
 * in-memory copy is set on every write and every successful read, and cleared together with the
 * stored keys. Server calls reserve a new pack by idempotency key and release used and failed
 * tokens together with recorded user commands.
 */
package ru.belnolor.offline_mode.data.repository

import android.content.SharedPreferences
import android.util.Base64
import androidx.core.content.edit
import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException
import ru.belnolor.offline_mode.data.local.BlePackEncryptor
import ru.belnolor.offline_mode.data.local.LocalBlePack
import ru.belnolor.offline_mode.data.network.api.BlePackApi
import ru.belnolor.offline_mode.data.network.api.request.LoadBlePackRequest
import ru.belnolor.offline_mode.data.network.api.request.SendBlePackRequest
import ru.belnolor.offline_mode.domain.BlePackRepository
import ru.belnolor.offline_mode.domain.entity.BlePack

class BlePackRepositoryImpl(
    private val blePackEncryptor: BlePackEncryptor,
    private val sharedPreferences: SharedPreferences,
    private val blePackApi: BlePackApi,
    private val json: Json
) : BlePackRepository {

    /**
     * Once set, getLocalPacks returns this copy without reading preferences, so it must be reset
     * wherever the stored keys are removed, as clearLocalPacks does.
     */
    private var cachedPack: LocalBlePack? = null

    override suspend fun updateCachedPack(localBlePack: LocalBlePack) {
        val unencryptedPack = json.encodeToString(LocalBlePack.serializer(), localBlePack)
        val encryptedPack = blePackEncryptor.encrypt(unencryptedPack)

        // When encrypt returns null, the raw JSON is stored Base64-encoded and iv stays null;
        // putString with a null value removes KEY_IV, which decryptBlePack later reads as the
        // unencrypted case.
        val blePack = encryptedPack?.data ?: Base64.encodeToString(unencryptedPack.toByteArray(), Base64.DEFAULT)
        val iv = encryptedPack?.iv

        sharedPreferences.edit {
            putString(KEY_BLE_PACK, blePack)
            putString(KEY_IV, iv)
        }

        cachedPack = localBlePack
    }

    override suspend fun getLocalPacks(): LocalBlePack? {
        cachedPack?.let { return it }

        val savedBlePack = sharedPreferences.getString(KEY_BLE_PACK, null)
        val iv = sharedPreferences.getString(KEY_IV, null)

        // Only the pack string decides whether anything is stored; a missing IV alone just selects
        // plain Base64 decoding.
        if (savedBlePack == null) return null

        return decryptBlePack(iv, savedBlePack)
    }

    private suspend fun decryptBlePack(
        iv: String?,
        savedBlePack: String
    ): LocalBlePack? {
        return try {
            // Without an IV the pack was stored as plain Base64 instead of encrypted
            val pack = when {
                iv == null -> String(Base64.decode(savedBlePack, Base64.DEFAULT))
                else -> blePackEncryptor.decrypt(BlePackEncryptor.EncryptedBlePack(savedBlePack, iv))
            }?.let { json.decodeFromString(LocalBlePack.serializer(), it) }
            // If decrypt returns null, nothing is cached and the stored keys are kept, so the next
            // call tries to decode again.
            if (pack != null) cachedPack = pack
            pack
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any failure in Base64 decoding, decrypting or JSON parsing deletes both keys and the
            // cache, so a corrupt pack is dropped instead of failing on every read.
            clearLocalPacks()
            null
        }
    }

    override suspend fun clearLocalPacks() {
        sharedPreferences.edit {
            remove(KEY_BLE_PACK)
            remove(KEY_IV)
        }
        cachedPack = null
    }

    override suspend fun loadBlePack(idempotencyKey: String): BlePack? {
        val response = blePackApi.reserve(LoadBlePackRequest(idempotencyKey)) ?: return null
        // A reserved pack with an empty token list is treated the same as no response.
        return if (response.tokens.isEmpty()) {
            null
        } else {
            response
        }
    }

    override suspend fun updateLocalPack(blePack: LocalBlePack) {
        // Token ids are split by their state; the failed list is sent as null when empty, while
        // the used list is always sent, even empty.
        val usedTokens = blePack.tokens.filter { LocalBlePack.TokenState.Available.isUsed(it.value) }.keys.toList()
        val failedTokens = blePack.tokens.filter { LocalBlePack.TokenState.Available.isFailed(it.value) }.keys.toList()
        val commands = blePack.userActions.map {
            SendBlePackRequest.Command(it.commandIdentifier, it.commandResults, it.telemetry)
        }
        blePackApi.release(SendBlePackRequest(blePack.id, usedTokens, failedTokens.takeIf { it.isNotEmpty() }, commands))
    }

    override suspend fun savePackToCache(blePack: BlePack, currentRentId: String) {
        // Stored exactly as in updateCachedPack, after building the local pack from the server
        // pack and the current rent id.
        val localBlePack = LocalBlePack.from(blePack, currentRentId)
        val unencryptedPack = json.encodeToString(LocalBlePack.serializer(), localBlePack)
        val encryptedPack = blePackEncryptor.encrypt(unencryptedPack)

        val blePackString = encryptedPack?.data ?: Base64.encodeToString(unencryptedPack.toByteArray(), Base64.DEFAULT)
        val iv = encryptedPack?.iv

        sharedPreferences.edit {
            putString(KEY_BLE_PACK, blePackString)
            putString(KEY_IV, iv)
        }

        cachedPack = localBlePack
    }

    companion object {
        private const val KEY_BLE_PACK = "KEY_BLE_PACK"
        private const val KEY_IV = "KEY_IV"
    }
}
