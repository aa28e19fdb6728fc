package ru.belnolor.settings.data.dto.subscriptions

import com.google.gson.annotations.SerializedName

/**
 * The channels to change, posted as JSON.
 */
data class SubscriptionsChangeRequestDto(
    @SerializedName("deliveryChannelsStatuses")
    val deliveryChannelsStatuses: List<SubscriptionsChannelDto>,
)
