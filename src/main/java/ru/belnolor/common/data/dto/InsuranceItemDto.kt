/*
 * Gson mapping for one option in InsuranceGroupDto.items, with texts, selected, disabled and
 * hidden flags, a subtitle action and analytics events.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys subtitleAction and analyticsEventsWithParameters fill properties with different
 * names, subtitleActionDto and analyticsEventsWithParams.
 */
data class InsuranceItemDto(
    @SerializedName("id") var id: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("subtitle") var subtitle: String?,
    @SerializedName("additionalSubtitle") var additionalSubtitle: String?,
    @SerializedName("isSelected") var isSelected: Boolean?,
    @SerializedName("isDisabled") var isDisabled: Boolean?,
    @SerializedName("isHidden") var isHidden: Boolean?,
    @SerializedName("subtitleAction") var subtitleActionDto: ActionDto?,
    @SerializedName("analyticsEventsWithParameters") var analyticsEventsWithParams: List<AnalyticsEventsWithParamsDto>?
)
