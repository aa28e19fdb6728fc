/*
 * Receives push service callbacks and routes them. Each new token goes straight to the token sync
 * publisher. Each incoming message is passed to PushNotification for display. Messages that carry
 * a notification payload also have their data map published to NotificationsPublisher first,
 * before display.
 */
package ru.belnolor.notification.ui

import ru.belnolor.deli_notifications.domain.entity.RemoteMessage
import ru.belnolor.deli_notifications.ui.PushNotification
import ru.belnolor.deli_notifications.ui.PushServiceDelegate
import ru.belnolor.notification.domain.interactor.NotificationsPublisher
import ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher

internal class PushServiceDelegateImpl(
    private val pushTokenSyncPublisher: PushTokenSyncPublisher,
    private val pushNotification: PushNotification,
    private val notificationsPublisher: NotificationsPublisher,
) : PushServiceDelegate {

    override fun onNewToken(newToken: String) {
        pushTokenSyncPublisher.syncToken(newToken)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.notification != null) {
            notificationsPublisher.publish(remoteMessage.data)
        }

        pushNotification.show(remoteMessage)
    }

}
