/*
 * Gson mapping for an expanded insurance module with the collapsed one's header fields plus nested
 * modules.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.network.entity.IconUrl

/**
 * modules holds TypedModuleDto entries, so it can nest other module subtypes, this one included.
 */
data class InsuranceExpandedDto(
    @SerializedName("title") var title: String?,
    @SerializedName("iconUrl") var iconUrl: IconUrl?,
    @SerializedName("subtitle") var subtitle: String?,
    @SerializedName("additionalTitle") var additionalTitle: String?,
    @SerializedName("additionalSubtitle") var additionalSubtitle: String?,
    @SerializedName("modules") var modules: List<TypedModuleDto>?
) : TypedModuleDto() {
    companion object
}
