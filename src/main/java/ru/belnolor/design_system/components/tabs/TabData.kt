/*
 * Describes one tab: its id, its label text and an optional notification badge, which defaults to
 * none.
 */
package ru.belnolor.design_system.components.tabs

import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.data.text.ComponentText

data class TabData(
    val id: String = "",
    val text: ComponentText,
    val badge: BadgeNotificationData? = null
)
