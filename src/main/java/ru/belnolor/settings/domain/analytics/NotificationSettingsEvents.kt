/*
 * Declares one factory for an analytics event, which SettingsEventsImpl implements.
 */
package ru.belnolor.settings.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface NotificationSettingsEvents {
    fun notificationsRequiredRestrictEvent(): AnalyticEvent
}
