/*
 * Declares a suspending call that returns a push token string, waiting by default with the Fast
 * timeout of 250 milliseconds.
 */
package ru.belnolor.notification.domain.interactor

import ru.belnolor.notification.domain.model.PushTokenTimeoutDelay

interface NotificationTokenInteractor {

    suspend fun getPushToken(
        timeout: PushTokenTimeoutDelay = PushTokenTimeoutDelay.Fast,
    ): String
}
