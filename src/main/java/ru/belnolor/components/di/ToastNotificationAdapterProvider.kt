/*
 * Gives Gson a polymorphic adapter factory that chooses the ToastNotificationDto subclass from the
 * JSON "type" field.
 */
package ru.belnolor.components.di

import ru.belnolor.common.data.dto.toast.ToastNotificationDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

internal object ToastNotificationAdapterProvider {

    /**
     * For example, {"type":"actionIcon"} maps to ToastNotificationDto.ActionIcon. Each label
     * string has to match the server value exactly, and each registered subclass has its own
     * label.
     */
    fun createAdapterFactory(): RuntimeTypeAdapterFactory<ToastNotificationDto> =
        RuntimeTypeAdapterFactory.of(
            ToastNotificationDto::class.java,
            "type",
        ).registerSubtype(
            ToastNotificationDto.Information::class.java,
            "information",
        ).registerSubtype(
            ToastNotificationDto.ActionIcon::class.java,
            "actionIcon",
        ).registerSubtype(
            ToastNotificationDto.ActionButton::class.java,
            "actionButton",
        )
}
