package ru.belnolor.deli_notifications.ui

import androidx.annotation.Keep
import ru.belnolor.deli_notifications.domain.entity.RemoteMessage

/**
 * Интерфейс сервиса обработки полученных токенов и сообщений
 */
@Keep
interface PushServiceDelegate {

    /**
     * Обработчик изменения токена
     *
     * @param newToken новый полученный токен
     */
    fun onNewToken(newToken: String)

    /**
     * Обработчик полученного сообщения
     *
     * @param remoteMessage полученное сообщение
     */
    fun onMessageReceived(remoteMessage: RemoteMessage)
}
