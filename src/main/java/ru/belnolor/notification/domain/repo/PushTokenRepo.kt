/*
 * Declares synchronous read and write of a single push token string.
 */
package ru.belnolor.notification.domain.repo

interface PushTokenRepo {
    fun getToken(): String

    fun setToken(token: String)
}
