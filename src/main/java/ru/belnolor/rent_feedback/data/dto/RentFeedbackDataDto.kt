/*
 * Gson model of the rent feedback form: its texts, whether to show the skip button, and the
 * reasons the user can pick.
 */
package ru.belnolor.rent_feedback.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.WriteCommentDetailsDto

/**
 * Every property is nullable with a null default, so a key missing from the JSON is read as null
 * and consumers must handle that.
 */
data class RentFeedbackDataDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("okButtonText") val okButtonText: String? = null,
    @SerializedName("skipButtonText") val skipButtonText: String? = null,
    @SerializedName("showSkipButton") val showSkipButton: Boolean? = null,
    @SerializedName("reasons") val reasons: List<ReasonDto>? = null,
) {
    /**
     * type is "checkbox" or "comment"; details describe the comment screen.
     */
    data class ReasonDto(
        @SerializedName("id") val id: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("titleActive") val titleActive: String? = null,
        @SerializedName("details") val details: WriteCommentDetailsDto? = null,
    )
}
