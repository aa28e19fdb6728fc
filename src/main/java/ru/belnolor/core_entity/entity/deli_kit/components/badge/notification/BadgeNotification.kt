package ru.belnolor.core_entity.entity.deli_kit.components.badge.notification

/**
 * Notification mark of a button: a number, or a text when the value is not a number.
 */
sealed interface BadgeNotification {

    data class Counter(val value: Int) : BadgeNotification

    data class Text(val text: String) : BadgeNotification
}
