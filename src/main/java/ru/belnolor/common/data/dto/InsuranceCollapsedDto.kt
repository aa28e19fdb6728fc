/*
 * Gson mapping for a collapsed insurance module: a TypedModuleDto subtype with header texts, icon,
 * details and one badge.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.network.entity.IconUrl

/**
 * Every property is a nullable var, so a key missing from the JSON is left null.
 */
data class InsuranceCollapsedDto(
    @SerializedName("title") var title: String?,
    @SerializedName("iconUrl") var iconUrl: IconUrl?,
    @SerializedName("subtitle") var subtitle: String?,
    @SerializedName("additionalTitle") var additionalTitle: String?,
    @SerializedName("additionalSubtitle") var additionalSubtitle: String?,
    @SerializedName("details") var details: TypedDetailsDto?,
    @SerializedName("badge") var badge: UniversalRoundedBadgeDto?
) : TypedModuleDto() {
    companion object
}
