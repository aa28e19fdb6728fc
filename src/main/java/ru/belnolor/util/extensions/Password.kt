package ru.belnolor.util.extensions

import java.security.MessageDigest

/**
 * The hash sent in place of a secret the user typed (a password or a one-time code), so the raw
 * value never leaves the device: SHA-256 of the UTF-8 bytes, as lowercase hex.
 */
fun String.hashPassword(): String =
    MessageDigest.getInstance("SHA-256")
        .digest(toByteArray())
        .joinToString("") { "%02x".format(it) }
