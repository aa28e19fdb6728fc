/*
 * Declares factories for settings analytics events; only notificationsEvent takes input, a
 * subscription type that SettingsEventsImpl attaches as an event parameter.
 */
package ru.belnolor.settings.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface SettingsEvents {

    fun saveInspectionPhotosEvent(): AnalyticEvent

    fun deleteAccountEvent(): AnalyticEvent

    fun notificationsEvent(type: String): AnalyticEvent

    fun logoutButtonEvent(): AnalyticEvent

    fun notificationsScreenEvent(): AnalyticEvent

    fun profileFavoritesEvent(): AnalyticEvent
}
