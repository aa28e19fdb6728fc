package ru.belnolor.util.extensions

/**
 * Lowercase hex, two characters per byte, the form Strings.hexToBytes reads back.
 */
fun ByteArray.toHexString(): String =
    joinToString("") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') }

/**
 * The bytes for logs, such as [0a, ff].
 */
fun ByteArray.toDisplayString(): String =
    joinToString(prefix = "[", postfix = "]") { (it.toInt() and 0xFF).toString(16).padStart(2, '0') }
