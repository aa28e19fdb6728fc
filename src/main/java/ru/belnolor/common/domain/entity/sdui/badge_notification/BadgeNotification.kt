/*
 * Wraps an integer badge value and leaves its wire format to BadgeNotificationSerializer instead
 * of generated code.
 */
package ru.belnolor.common.domain.entity.sdui.badge_notification

import kotlinx.serialization.Serializable
import ru.belnolor.common.data.network.serializer.BadgeNotificationSerializer

@Deprecated("")
@Serializable(with = BadgeNotificationSerializer::class)
data class BadgeNotification(val value: Int)
