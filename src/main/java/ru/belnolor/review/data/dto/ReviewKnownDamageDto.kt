/*
 * Gson model of recorded damage, linked to a category and problem type by id, with a priority and
 * photos, and every field defaulting to null.
 */
package ru.belnolor.review.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

data class ReviewKnownDamageDto(
    @SerializedName(value = "categoryId")
    val categoryId: String? = null,
    @SerializedName(value = "problemTypeId")
    val problemTypeId: String? = null,
    @SerializedName(value = "title")
    val title: String? = null,
    @SerializedName(value = "priority")
    val priority: Int? = null,
    @SerializedName(value = "photos")
    val photos: List<Photo>? = null,
) {
    /**
     * Each photo pairs a previewUrl and a url, both nullable IconUrl values.
     */
    data class Photo(
        @SerializedName(value = "previewUrl")
        val previewUrl: IconUrl? = null,
        @SerializedName(value = "url")
        val url: IconUrl? = null,
    )
}
