/*
 * Gson model of the subscriptions answer. The channels sit inside a nested object, and every field
 * is nullable with a null default, so a missing key reads as null.
 */
package ru.belnolor.settings.data.dto.subscriptions

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

/**
 * The user's notification channels answered by api/v1/profile/subscriptions.
 */
data class SubscriptionsResponseDto(
    @SerializedName("subscriptions") val subscriptions: SubscriptionsDto? = null,
) : BaseResponse() {

    /**
     * The channel list reuses SubscriptionsChannelDto, the same shape the change request posts.
     */
    data class SubscriptionsDto(
        @SerializedName("galvenorResponseSuccess") val galvenorResponseSuccess: Boolean? = null,
        @SerializedName("dialogTitle") val dialogTitle: String? = null,
        @SerializedName("deliveryChannelsStatuses")
        val deliveryChannelsStatuses: List<SubscriptionsChannelDto>? = null,
    )
}
