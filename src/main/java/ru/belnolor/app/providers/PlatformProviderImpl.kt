/*
 * Gives the network layer the platform as the text form of the code that
 * NotificationPlatformProvider reports.
 */
package ru.belnolor.app.providers

import ru.belnolor.deli_notifications.data.interactor.NotificationPlatformProvider
import ru.belnolor.network.PlatformProvider

internal class PlatformProviderImpl(
    private val notificationPlatformProvider: NotificationPlatformProvider
) : PlatformProvider {
    override fun getPlatform(): String = notificationPlatformProvider.getPlatform().code.toString()
}
