/*
 * Creates the analytics events for both SettingsEvents and NotificationSettingsEvents, so one
 * instance can be bound to either interface. Each call builds a new AnalyticEvent from a fixed
 * name, and only notificationsEvent adds parameters.
 */
package ru.belnolor.settings.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

class SettingsEventsImpl : SettingsEvents, NotificationSettingsEvents {

    override fun saveInspectionPhotosEvent(): AnalyticEvent {
        return AnalyticEvent("e_save_inspection_photos")
    }

    override fun deleteAccountEvent(): AnalyticEvent {
        return AnalyticEvent("e_delete_account")
    }

    /**
     * The caller's type is sent unchecked under the type_subscription key, so an empty string is
     * passed on as it is.
     */
    override fun notificationsEvent(type: String): AnalyticEvent {
        return AnalyticEvent(
            "e_notifications",
            mapOf("type_subscription" to type)
        )
    }

    override fun logoutButtonEvent(): AnalyticEvent {
        return AnalyticEvent("e_logout_button")
    }

    override fun notificationsScreenEvent(): AnalyticEvent {
        return AnalyticEvent("s_notifications")
    }

    override fun notificationsRequiredRestrictEvent(): AnalyticEvent {
        // The name is sent exactly as written, so any edit to it produces a different event name.
        return AnalyticEvent("s_notifications_required_restric")
    }

    override fun profileFavoritesEvent(): AnalyticEvent {
        return AnalyticEvent("e_profile_favorites")
    }
}
