/*
 * Encrypts strings and decrypts bytes with AES in GCM mode without padding. encrypt lets the
 * cipher choose the IV and returns it with the ciphertext in EncryptionResult. decrypt needs that
 * same IV and key and expects a 128-bit authentication tag. EncryptionResult overrides equality,
 * hashing and text so that its arrays compare by content.
 */
package ru.belnolor.core.security

import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts and decrypts data with AES/GCM.
 */
object Encryptor {

    fun encrypt(data: String, key: Key) : EncryptionResult {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return EncryptionResult(cipher.doFinal(data.encodeToByteArray()), cipher.iv)
    }

    /**
     * doFinal throws when the tag check fails, for example with a wrong key or IV or with altered
     * data.
     */
    fun decrypt(data: ByteArray, key: Key, iv: ByteArray) : ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
        return cipher.doFinal(data)
    }

    data class EncryptionResult(val data: ByteArray, val iv: ByteArray) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as EncryptionResult
            if (!data.contentEquals(other.data)) return false
            if (!iv.contentEquals(other.iv)) return false
            return true
        }

        override fun hashCode(): Int {
            return data.contentHashCode() * 31 + iv.contentHashCode()
        }

        override fun toString(): String {
            return "EncryptionResult(data=" + data.contentToString() + ", iv=" + iv.contentToString() + ")"
        }
    }
}
