/*
 * Connects notification publishers and observers through one shared flow. publish wraps the string
 * map in a Notification and emits it without suspending. observe returns that same flow.
 */
package ru.belnolor.notification.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.deli_notifications.domain.entity.Notification
import ru.belnolor.notification.domain.interactor.NotificationsObserver
import ru.belnolor.notification.domain.interactor.NotificationsPublisher

internal class NotificationsInteractor(private val sharedFlow: MutableSharedFlow<Notification>) :
    NotificationsObserver, NotificationsPublisher {

    override fun observe(): Flow<Notification> {
        return sharedFlow
    }

    override fun publish(params: Map<String, String>) {
        // The Boolean from tryEmit is ignored, so a notification that cannot be emitted without
        // suspending is not delivered.
        sharedFlow.tryEmit(Notification(params))
    }
}
