package ru.belnolor.notification.domain.repo

interface NotificationRepo {
    /**
     * The outcome comes back as a Result value rather than being thrown.
     */
    suspend fun registerToken(token: String): Result<Unit>
}
