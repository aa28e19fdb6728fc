/*
 * Turns a received remote message into a visible notification. It logs the raw data map through
 * Timber, converts the message with NotificationMapper, reports the mapped id to
 * GalvenorInteractor, and then shows the notification in Multiple mode. Because the report comes
 * first, an exception thrown by sendReceivePush stops the notification from being shown.
 */
package ru.belnolor.notification.ui

import ru.belnolor.deli_galvenor.data.interactor.GalvenorInteractor
import ru.belnolor.deli_notifications.data.mapper.NotificationMapper
import ru.belnolor.deli_notifications.domain.entity.NotificationMode
import ru.belnolor.deli_notifications.domain.entity.RemoteMessage
import ru.belnolor.deli_notifications.presentation.NotificationShower
import ru.belnolor.deli_notifications.ui.PushNotification

import timber.log.Timber

internal class PushNotificationImpl(
    private val galvenorInteractor: GalvenorInteractor,
    private val notificationShower: NotificationShower,
    private val notificationMapper: NotificationMapper,
) : PushNotification {

    /**
     * Messages the mapper turns into null are neither reported to Galvenor nor shown.
     */
    override fun show(remoteMessage: RemoteMessage) {
        Timber.d(remoteMessage.data.toString())
        notificationMapper.map(remoteMessage)?.let {
            galvenorInteractor.sendReceivePush(it.id)
            notificationShower.show(it, NotificationMode.Multiple)
        }
    }
}
