/*
 * Overrides the provider so getPlatform always returns ANDROID, a fixed value held in a private
 * field.
 */
package ru.belnolor.deli_notifications_gms.data.interactor

import ru.belnolor.deli_notifications.data.interactor.NotificationPlatformProvider
import ru.belnolor.deli_notifications.domain.entity.NotificationPlatform

class NotificationPlatformProviderGms : NotificationPlatformProvider() {

    private val platform = NotificationPlatform.ANDROID

    override fun getPlatform() = platform
}
