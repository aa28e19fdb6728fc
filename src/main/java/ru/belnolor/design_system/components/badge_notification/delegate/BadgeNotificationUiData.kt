/*
 * Recycler item model for a badge row that carries the badge content and row padding. The private
 * id is exposed only as itemKey.
 */
package ru.belnolor.design_system.components.badge_notification.delegate

import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class BadgeNotificationUiData(
    private val id: String,
    val badgeNotificationData: BadgeNotificationData,
    val padding: ComponentPadding,
) : UiData {
    override val itemKey: String get() = id
}
