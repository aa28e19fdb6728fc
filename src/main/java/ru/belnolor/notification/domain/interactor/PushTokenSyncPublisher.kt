/*
 * Declares sync and clear of a push token; PushServiceDelegateImpl calls syncToken for each new
 * token.
 */
package ru.belnolor.notification.domain.interactor

interface PushTokenSyncPublisher {
    fun syncToken(token: String)
    fun clearToken()
}
