/*
 * Gson mapping for a group module that shows a header, icon and badges over a list of
 * InsuranceItemDto options.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.network.entity.IconUrl

/**
 * allowMultiselect is a nullable Boolean, so an absent key gives null rather than false.
 */
data class InsuranceGroupDto(
    @SerializedName("title") var title: String?,
    @SerializedName("subtitle") var subtitle: String?,
    @SerializedName("iconUrl") var iconUrl: IconUrl?,
    @SerializedName("badges") var badges: List<UniversalRoundedBadgeDto>?,
    @SerializedName("allowMultiselect") var allowMultiselect: Boolean?,
    @SerializedName("items") var items: List<InsuranceItemDto>?
) : TypedModuleDto() {
    companion object
}
