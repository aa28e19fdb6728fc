package ru.belnolor.design_system.components.badge_notification

import ru.belnolor.design_system.data.text.ComponentText

/**
 * What a BadgeNotification shows: a count (formatted by BadgeFormatter) or a ready text.
 */
sealed class BadgeNotificationData {

    data class Counter(val count: Int) : BadgeNotificationData()

    data class Text(val text: ComponentText) : BadgeNotificationData()
}
