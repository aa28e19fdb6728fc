/*
 * Subclasses report which notification platform the app runs on.
 */
package ru.belnolor.deli_notifications.data.interactor

import ru.belnolor.deli_notifications.domain.entity.NotificationPlatform

abstract class NotificationPlatformProvider {
    abstract fun getPlatform(): NotificationPlatform
}
