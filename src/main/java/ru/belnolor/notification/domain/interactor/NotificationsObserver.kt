package ru.belnolor.notification.domain.interactor

import kotlinx.coroutines.flow.Flow

interface NotificationsObserver {

    /**
     * Each emission is one notification's data as string key-value pairs.
     */
    fun observe(): Flow<Map<String, String>>
}
