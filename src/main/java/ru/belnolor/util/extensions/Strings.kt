/*
 * Decodes a lowercase hex string into bytes, two characters per byte, the first as the high
 * nibble.
 */
package ru.belnolor.util.extensions

object Strings {

    private val HEX_CHARS = "0123456789abcdef".toCharArray()

    fun String.hexToBytes(): ByteArray {
        // length / 2 rounds down, so an odd last character is dropped.
        val bytes = ByteArray(length / 2)
        for (i in bytes.indices) {
            bytes[i] =
                ((HEX_CHARS.indexOf(this[2 * i]) shl 4) or HEX_CHARS.indexOf(this[2 * i + 1])).toByte()
        }
        return bytes
    }
}
