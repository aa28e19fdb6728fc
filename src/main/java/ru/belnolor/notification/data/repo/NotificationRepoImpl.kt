/*
 * Sends a push token to the notification API together with the code of the current platform.
 */
package ru.belnolor.notification.data.repo

import ru.belnolor.deli_notifications.data.interactor.NotificationPlatformProvider
import ru.belnolor.notification.data.api.NotificationApi
import ru.belnolor.notification.data.dto.TokenRequest
import ru.belnolor.notification.domain.repo.NotificationRepo

internal class NotificationRepoImpl(
    private val apiLazy: Lazy<NotificationApi>,
    private val platformProvider: NotificationPlatformProvider
) : NotificationRepo {

    override suspend fun registerToken(token: String) {
        // The API is first taken from the lazy here, on the first registration, and the platform
        // code is read anew on each call.
        apiLazy.value.sendToken(
            TokenRequest(
                token,
                platformProvider.getPlatform().code
            )
        )
    }
}
