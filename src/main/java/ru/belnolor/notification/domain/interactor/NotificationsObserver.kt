/*
 * Declares a single method that returns a Flow of Notification values to collect.
 */
package ru.belnolor.notification.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.deli_notifications.domain.entity.Notification

interface NotificationsObserver {

    fun observe(): Flow<Notification>
}
