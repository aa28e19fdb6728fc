/*
 * Describes one segment button: its title and an optional badge. There is no badge when badgeData
 * is null.
 */
package ru.belnolor.design_system.compose.segment_control

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData

@Immutable
data class SegmentControlButtonUiData(
    val title: String,
    val badgeData: BadgeNotificationData? = null
)
