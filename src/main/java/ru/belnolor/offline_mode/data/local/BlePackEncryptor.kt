/*
 * Encrypts and decrypts a JSON string with a key from KeystoreUtils, doing key lookup and cipher
 * work on the io dispatcher. Ciphertext and IV travel as Base64 strings in EncryptedBlePack. Both
 * directions return null when no key can be loaded or created.
 */
package ru.belnolor.offline_mode.data.local

import android.util.Base64
import kotlinx.coroutines.withContext
import ru.belnolor.core.security.Encryptor
import ru.belnolor.core.security.KeystoreUtils
import ru.belnolor.util.domain.DispatchersProvider

class BlePackEncryptor(
    private val dispatchers: DispatchersProvider
) {

    data class EncryptedBlePack(
        val data: String,
        val iv: String
    )

    suspend fun encrypt(localBlePackJson: String): EncryptedBlePack? {
        val encryptedData = withContext(dispatchers.io) {

            // An existing key is preferred, and a new one is created only when loading yields
            // nothing.
            val key = KeystoreUtils.loadKey().getOrNull() ?: KeystoreUtils.createKey().getOrNull()

            if (key != null) {
                Encryptor.encrypt(localBlePackJson, key)
            } else {
                return@withContext null
            }
        }

        /**
         * Empty ciphertext counts as failure, the same as a missing key.
         */
        return if (encryptedData != null && encryptedData.data.isNotEmpty()) {
            EncryptedBlePack(
                data = Base64.encodeToString(encryptedData.data, Base64.DEFAULT),
                iv = Base64.encodeToString(encryptedData.iv, Base64.DEFAULT)
            )
        } else {
            null
        }
    }

    suspend fun decrypt(pack: EncryptedBlePack): String? {
        val decryptedBlePack = withContext(dispatchers.io) {

            val key = KeystoreUtils.loadKey().getOrNull() ?: KeystoreUtils.createKey().getOrNull()

            if (key != null) {
                Encryptor.decrypt(
                    data = Base64.decode(pack.data, Base64.DEFAULT),
                    key = key,
                    iv = Base64.decode(pack.iv, Base64.DEFAULT)
                )
            } else {
                return@withContext null
            }
        }

        // Decrypted bytes are read as UTF-8 text, and a null from either step passes through as
        // null.
        return decryptedBlePack?.let { String(it, Charsets.UTF_8) }
    }
}
