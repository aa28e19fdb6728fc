/*
 * Describes the raw marketing hint payload that arrives as JSON, before the mapper turns it into a
 * domain hint with empty defaults in place of nulls.
 */
package ru.belnolor.marketing_hint.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.AnalyticsEventsWithParamsDto
import ru.belnolor.network.entity.IconUrl

/**
 * Each field is nullable, so a key missing from the JSON leaves null instead of failing the parse.
 */
data class MarketingHintDto(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("iconUrl") val iconUrl: IconUrl?,
    @SerializedName("action") val action: ActionDto?,
    @SerializedName("analyticsEventsWithParameters") val analyticsEventsWithParameters: List<AnalyticsEventsWithParamsDto>?
)
