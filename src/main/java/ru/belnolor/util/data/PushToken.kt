/*
 * Holds new and old token strings plus a sent flag, all private and mutable, defaulting to null or
 * false.
 */
package ru.belnolor.util.data

data class PushToken(private var newToken: String? = null,
                     private var oldToken: String? = null,
                     private var isWasSend: Boolean = false)
