/*
 * Chooses the push platform from the injected analytics: HUAWEI when it is an HmsDeliAnalytics
 * instance, otherwise ANDROID. The getter checks the type again on each read.
 */
package ru.belnolor.deli_notifications_universal.data.interactor

import ru.belnolor.deli_analytics_provider.analytics.DeliAnalytics
import ru.belnolor.deli_analytics_provider_universal.analytics.HmsDeliAnalytics
import ru.belnolor.deli_notifications.data.interactor.NotificationPlatformProvider
import ru.belnolor.deli_notifications.domain.entity.NotificationPlatform

class NotificationPlatformProviderUniversal(
    private val analytics: DeliAnalytics
) : NotificationPlatformProvider() {

    override val platform: NotificationPlatform
        get() = if (analytics is HmsDeliAnalytics) NotificationPlatform.HUAWEI else NotificationPlatform.ANDROID
}
