/*
 * Deprecated pairing of a badge count value with its display type.
 */
package ru.belnolor.common.domain.entity

@Deprecated("")
data class BadgeNotificationItem(
    val value: Int,
    val type: BadgeNotificationType,
)
