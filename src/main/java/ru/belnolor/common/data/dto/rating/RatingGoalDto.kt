/*
 * Gson-mapped shape of one rating goal: texts, icon, nested details, more-block, extra description
 * and progress. Every parameter has a default, so Kotlin emits a no-arg constructor and absent
 * JSON keys stay null.
 */
package ru.belnolor.common.data.dto.rating

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

/**
 * The JSON key "type" is read into id, so renaming this property leaves the wire key unchanged.
 */
data class RatingGoalDto(
    @SerializedName("type")
    val id: String? = null,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("details")
    val details: RatingDetailsDto? = null,
    @SerializedName("showMore")
    val showMore: RatingMoreDto? = null,
    @SerializedName("additionalDescription")
    val additionalDescription: RatingAdditionalDescriptionDto? = null,
    @SerializedName("progress")
    val progress: Progress? = null
) {
    /**
     * Minimum, maximum and current are separate nullable ints; nothing here checks their order.
     */
    data class Progress(
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("minimum")
        val minimum: Int? = null,
        @SerializedName("maximum")
        val maximum: Int? = null,
        @SerializedName("current")
        val current: Int? = null
    ) {
        /**
         * An empty companion lets other code declare extensions on Progress.Companion.
         */
        companion object;
    }
}
