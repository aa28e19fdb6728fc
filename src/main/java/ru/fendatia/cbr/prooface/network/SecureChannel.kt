package ru.fendatia.cbr.prooface.network

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException

/**
 * Абстракция над каналом шифрования.
 */
interface SecureChannel {
    /**
     * Установить публичный ключ сервера.
     * @param serverPublicKeyBase64 Публичный ключ сервера в Base64
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun setServerPublicKey(serverPublicKeyBase64: String)

    /**
     * Зашифровать payload.
     * @param data исходный массив байт для шифрования
     * @param salt соль
     * @return зашифрованный массив байт
     */
    fun encrypt(data: ByteArray, salt: ByteArray): ByteArray
}
