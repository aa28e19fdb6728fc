package ru.belnolor.deli_notifications.ui

import androidx.annotation.Keep
import ru.belnolor.deli_notifications.domain.entity.RemoteMessage

/**
 * Интерфейс отображения пуш уведомления
 */
@Keep
interface PushNotification {

    /**
     * Покажет пуш уведомление
     *
     * @param remoteMessage сообщение с данными
     */
    fun show(remoteMessage: RemoteMessage)
}
