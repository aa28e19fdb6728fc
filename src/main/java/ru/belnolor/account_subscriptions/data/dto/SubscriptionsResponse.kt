/*
 * Describes the subscriptions payload as Gson reads it: an optional list of subscriptions, each
 * with a title, icon, selection flag, typed content blocks and buttons. Every field is nullable
 * with a null default, so an absent key arrives as null and the mapper substitutes empty or false
 * values.
 */
package ru.belnolor.account_subscriptions.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.network.entity.IconUrl

@Deprecated("")
data class SubscriptionsResponse(
    @SerializedName("items")
    val items: List<SubscriptionDto>? = null
) : PayloadErrorResponse() {

    data class SubscriptionDto(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("iconUrl")
        val iconUrl: IconUrl? = null,
        @SerializedName("isSelected")
        val isSelected: Boolean? = null,
        @SerializedName("blocks")
        val blocks: List<TypedModuleDto>? = null,
        @SerializedName("buttons")
        val buttons: List<ButtonItemDto>? = null
    )
}
