package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Extra row of a rents history item: a title with an optional notification counter and action.
 * Every field stays null when its key is missing from the payload.
 */
data class ExtrasBadgeDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("notification") val notification: BadgeNotificationItemDto? = null,
    @SerializedName("action") val action: ActionDto? = null,
)
