package ru.belnolor.settings.data.dto.subscriptions

import com.google.gson.annotations.SerializedName

/**
 * One notification channel: its type (id), label and whether it is on.
 */
data class SubscriptionsChannelDto(
    @SerializedName("label") val label: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("value") val value: Boolean? = null,
)
