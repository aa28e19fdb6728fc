/*
 * Gson model of a response carrying one optional marketing hint. Every field is nullable and
 * defaults to null, so keys missing from the JSON stay null. The nested DTO holds the hint's id,
 * texts, icon URL, action and analytics events.
 */
package ru.belnolor.marketing_hint.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.network.entity.IconUrl

data class MarketingHintResponse(
    @SerializedName("hint") val hint: MarketingHintDto? = null
) : BaseResponse(false, null, null, null) {

    data class MarketingHintDto(
        @SerializedName("id") val id: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("subtitle") val subtitle: String? = null,
        @SerializedName("iconUrl") val iconUrl: IconUrl? = null,
        @SerializedName("action") val action: ActionDto? = null,
        @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>? = null
    )
}
