package ru.belnolor.notification.domain.repo

interface NotificationRepo {
    /**
     * A failure is thrown to the caller.
     */
    suspend fun registerToken(token: String)
}
