/*
 * Holds the server reply that lists review problem categories, along with photo limits and a
 * rootProblemType. It extends PayloadErrorResponse.
 */
package ru.belnolor.review.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

/**
 * No field has a default, so readers must null-check every value. sideCategories and knownProblems
 * are marked deprecated with an empty message.
 */
data class ReviewProblemsResponse(
    @SerializedName("allowPartialPhotos") val allowPartialPhotos: Boolean?,
    @SerializedName("categories") val categories: List<ReviewCategoryDto>?,
    @Deprecated("")
    @SerializedName("sideCategories") val sideCategories: SideCategories?,
    @Deprecated("")
    @SerializedName("knownProblems") val knownProblems: KnownDamages?,
    @SerializedName("rootProblemType") val rootProblemType: String?,
    @SerializedName("maxPhotos") val maxPhotos: Int?
) : PayloadErrorResponse() {
    /**
     * SideCategories and KnownDamages share a title-plus-items shape and differ only in item type.
     */
    data class SideCategories(
        @SerializedName("title") var title: String? = null,
        @SerializedName("items") var items: List<ReviewCategoryDto>? = null
    )

    data class KnownDamages(
        @SerializedName("title") var title: String? = null,
        @SerializedName("items") var items: List<ReviewKnownDamageDto>? = null
    )
}
