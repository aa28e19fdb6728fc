/*
 * Models a toast notification as one of three sealed variants that share a title, an optional
 * subtitle and an optional icon URL. The whole hierarchy is serialized through
 * ToastNotificationSerializer, and none of the variants has its own @Serializable annotation.
 */
package ru.belnolor.rents_long_api.domain.entity.common

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.rents_long_api.data.network.serializer.ToastNotificationSerializer

@Serializable(with = ToastNotificationSerializer::class)
sealed interface ToastNotification {
    val title: String
    val subtitle: String?
    val iconUrl: Url?

    data class Information(
        override val title: String,
        override val subtitle: String?,
        override val iconUrl: Url?,
    ) : ToastNotification

    /**
     * Its fields match Information exactly, so only the variant type tells the two apart.
     */
    data class ActionIcon(
        override val title: String,
        override val subtitle: String?,
        override val iconUrl: Url?,
    ) : ToastNotification

    data class ActionButton(
        override val title: String,
        override val subtitle: String?,
        override val iconUrl: Url?,
    ) : ToastNotification
}
