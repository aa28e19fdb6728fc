/*
 * Creates and loads an AES key in the Android keystore under a fixed alias. Each call is wrapped
 * in Result, so provider or keystore errors come back as failures. createKey limits the key to GCM
 * with no padding and no user authentication, which matches Encryptor. loadKey gives a successful
 * null when no key exists under that alias.
 */
package ru.belnolor.core.security

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.Key
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

object KeystoreUtils {

    fun createKey(): Result<SecretKey> {
        return runCatching {
            val keyGen: KeyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            val keyGenSpec =
                KeyGenParameterSpec.Builder("AppKeyAlias", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setUserAuthenticationRequired(false)
                    .build()
            keyGen.init(keyGenSpec)
            keyGen.generateKey()
        }
    }

    fun loadKey(): Result<Key?> {
        return runCatching {
            val ks = KeyStore.getInstance("AndroidKeyStore")
            ks.load(null)
            ks.getKey("AppKeyAlias", null)
        }
    }
}
